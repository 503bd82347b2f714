package com.eldatia.kuaijiltg.app.units.user_transaction;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alipay.sdk.app.PayTask;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.address.page.AddAddressActivity;
import com.eldatia.kuaijiltg.app.units.address.page.AddressListActivity;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponUseActivity;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.stores_product.page.ProductActivity;
import com.eldatia.kuaijiltg.app.units.user_order.page.OrderDetailsActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.ProductMixedSuccessActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.RechargeActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransationSuccessActivity;
import com.eldatia.kuaijiltg.app.units.user_wallet.page.WalletActivity;
import com.eldatia.kuaijiltg.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Each test signs in fresh with a balance of 20.00. A payment answers as cancelled unless
 * answerNextPaid was called just before it, as the first submits show.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A paid course's checkout lists the course and its bills, takes a chosen coupon off and pays through Alipay: left
   * unpaid, the app says so and the course stays locked; paid, the coupon is used, the success page shows and the
   * course is the user's.
   */
  @Test
  public void payForACourse() {
    // Course row 1 is p102, a paid course not yet owned.
    CourseActivity course = course(1);
    course.findViewById(R.id.btn_add).performClick();
    TransactionActivity checkout = Screens.loaded(course);
    assertEquals("确认订单", Screens.title(checkout));
    // A course order needs no address, so that row is hidden.
    assertEquals(View.GONE, checkout.findViewById(R.id.linear_address).getVisibility());
    RecyclerView lines = checkout.findViewById(R.id.recycler_product);
    assertEquals(Arrays.asList("经济法基础冲刺班", "x1", "¥199.00"), texts(Screens.row(lines, 0)));
    assertEquals(Arrays.asList("商品总额", "共1件", "¥199.00"), texts(Screens.row(lines, 1)));
    assertEquals(Arrays.asList("优惠券", "1张可用", "-¥0.00"), texts(Screens.row(lines, 2)));
    pickTheFirstCoupon(checkout, lines);
    // The coupon takes 20.00 off: 199.00 − 20.00 = 179.00.
    assertEquals("-¥20.00", text(Screens.row(lines, 2), R.id.tv_income_total));
    assertEquals("¥179.00", text(checkout, R.id.tv_pay_amount));
    assertEquals(Arrays.asList("支付宝"), texts(Screens.row(checkout.findViewById(R.id.recycler_payment), 0)));

    checkout.findViewById(R.id.btn_submit).performClick();
    Looping.until(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
    // A cancelled payment leaves p102 out of the user's courses.
    assertFalse(Pdu.dp.get("p.user.virtual_goods.course").contains("p102"));

    PayTask.answerNextPaid();
    checkout.findViewById(R.id.btn_submit).performClick();
    TransationSuccessActivity success = Screens.next(checkout);
    // The checkout closes once the success page opens.
    assertTrue(checkout.isFinishing());
    assertTrue(Pdu.dp.get("p.user.virtual_goods.course").contains("p102"));
    assertTrue(Pdu.dp.get("p.user.coupon").contains("\"used\":\"1\""));
    success.findViewById(R.id.btn_forward).performClick();
    CourseActivity bought = Screens.next(success);
    // The course page loads its product after opening, so isOwn is read only once it is set.
    Looping.until(() -> bought.viewModel.product != null);
    assertTrue(bought.viewModel.product.isOwn());
  }

  /**
   * Goods checkout shows the default address, and when the balance covers the order it is bought with it at once;
   * the success page leads to the orders.
   */
  @Test
  public void goodsBoughtWithTheBalance() {
    // Opens the checkout straight away for product p203 in case p203_c1.
    Pdu.cmd.run(main, "openUnit://user_transaction?action=transaction&products=[{\"no\":\"p203\",\"case\":\"p203_c1\"}]");
    TransactionActivity checkout = Screens.loaded(main);
    assertEquals("王小明", text(checkout, R.id.tv_address_user));
    assertEquals("重庆市重庆市南岸区南坪西路38号", text(checkout, R.id.tv_address_area));
    RecyclerView lines = checkout.findViewById(R.id.recycler_product);
    // The balance of 20.00 covers the 12.80, so it is deducted in full and no amount is left to
    // pay.
    assertEquals(Arrays.asList("余额抵扣", "余额¥20.00", "-¥12.80"), texts(Screens.row(lines, 2)));
    assertEquals(View.INVISIBLE, checkout.findViewById(R.id.linear_pay_amount).getVisibility());

    checkout.findViewById(R.id.btn_submit).performClick();
    TransationSuccessActivity success = Screens.next(checkout);
    // 20.00 − 12.80 = 7.20.
    assertEquals("7.20", Pdu.dp.get("p.user.profile.balance"));
    success.findViewById(R.id.btn_forward).performClick();
    assertTrue(shadowOf(success).getNextStartedActivity().getComponent().getClassName().endsWith("OrderListActivity"));
  }

  /**
   * An address chosen at checkout stays when a coupon is picked after it, and the paid order is sent to it.
   */
  @Test
  public void chosenAddressStaysWhenACouponIsPicked() {
    Pdu.cmd.run(main, "openUnit://stores_product?no=p201");
    ProductActivity product = Screens.next(main);
    product.findViewById(R.id.linear_coupon).performClick();
    RecyclerView claim = Screens.popup(product, R.id.rvList);
    Screens.row(claim, 0).findViewById(R.id.linear_handle).performClick();
    // The coupon is claimed here first, so the checkout has one to pick.
    Looping.until(() -> "已领取".equals(text(Screens.row(claim, 0), R.id.btnHandle)));
    product.findViewById(R.id.btn_buy).performClick();
    TransactionActivity checkout = Screens.loaded(product);
    checkout.findViewById(R.id.linear_address).performClick();
    AddressListActivity addresses = Screens.next(checkout);
    ((CommonTitleBar) addresses.findViewById(R.id.titleBar)).getRightTextView().performClick();
    AddAddressActivity add = Screens.next(addresses);
    Screens.type(add, R.id.et_name, "韩梅梅");
    Screens.type(add, R.id.et_mobile, "13912345678");
    Screens.type(add, R.id.tv_area, "上海市上海市浦东新区");
    Screens.type(add, R.id.et_address, "世纪大道100号");
    // Waits until the add page closes, which means the address has been saved.
    Screens.tapAndWait(add, R.id.btn_submit, add::isFinishing);
    Screens.back(addresses, add);
    // Row 1 is the address just added.
    Screens.row(addresses.findViewById(R.id.recyclerView), 1).performClick();
    Screens.back(checkout, addresses);
    assertEquals("韩梅梅", text(checkout, R.id.tv_address_user));

    RecyclerView lines = checkout.findViewById(R.id.recycler_product);
    pickTheFirstCoupon(checkout, lines);
    // The chosen address must still show after the coupon page returns.
    assertEquals("韩梅梅", text(checkout, R.id.tv_address_user));

    PayTask.answerNextPaid();
    checkout.findViewById(R.id.btn_submit).performClick();
    TransationSuccessActivity success = Screens.next(checkout);
    success.findViewById(R.id.btn_forward).performClick();
    Activity orders = Screens.next(success);
    Screens.row(orders.findViewById(R.id.recyclerView), 0).performClick();
    OrderDetailsActivity detail = Screens.next(orders);
    // The newest order, row 0, carries the address chosen at checkout.
    Looping.until(() -> "韩梅梅".equals(text(detail, R.id.tv_address_user)));
  }

  /**
   * A group-buy course lists the open groups with the places they lack; joining one and paying shows the group: its
   * members and the places still open.
   */
  @Test
  public void payToJoinAGroupBuy() {
    CourseActivity course = course(4);
    Looping.until(() -> course.findViewById(R.id.linear_mixed).getVisibility() == View.VISIBLE);
    View open = Screens.row(course.findViewById(R.id.recyclerView_mixed), 0);
    // The open group lacks 2 places. Joining takes one, leaving 1 to fill.
    assertEquals(Arrays.asList("学员小李", "还差2人拼成", "去拼课"), texts(open));
    open.findViewById(R.id.btn_confirm).performClick();
    TransactionActivity checkout = Screens.loaded(course);
    PayTask.answerNextPaid();
    checkout.findViewById(R.id.btn_submit).performClick();
    ProductMixedSuccessActivity group = Screens.next(checkout);
    RecyclerView members = group.findViewById(R.id.recyclerView);
    // The member rows are the starter, the user and one open place.
    Looping.until(() -> members.getAdapter().getItemCount() == 3);
    assertEquals("开团成功", text(group, R.id.tv_tips));
    assertEquals("再邀请1个朋友拼课，即可开始学习", text(group, R.id.tv_desc));
    assertEquals(Arrays.asList("学员小李"), texts(Screens.row(members, 0)));
    assertEquals(Arrays.asList("练题小白"), texts(Screens.row(members, 1)));
    assertEquals(Arrays.asList("待拼"), texts(Screens.row(members, 2)));
    // The course stays locked until the group is full.
    assertFalse(Pdu.dp.get("p.user.virtual_goods.course").contains("p107"));
  }

  /**
   * The wallet's recharge pays through WeChat pay: left unpaid the app says so; paid, the page closes and the wallet
   * shows the new balance.
   */
  @Test
  public void rechargeTheWallet() {
    WalletActivity wallet = Screens.userCenterEntry(main, "我的钱包");
    wallet.findViewById(R.id.btn_recharge).performClick();
    RechargeActivity recharge = Screens.loaded(wallet);
    assertEquals("当前余额：20.00", text(recharge, R.id.tv_balance));
    // An amount with three decimals is refused, and the field stays empty.
    Screens.type(recharge, R.id.et_recharge_amount, "50.123");
    assertEquals("", text(recharge, R.id.et_recharge_amount));
    Screens.type(recharge, R.id.et_recharge_amount, "50");
    // Row 1 of the payment options pays through WeChat.
    Screens.row(recharge.findViewById(R.id.recyclerView), 1).performClick();

    recharge.findViewById(R.id.btn_submit).performClick();
    // The pay result page opens on every submit. Without answerNextPaid it reports a cancel.
    Screens.<WXPayEntryActivity>next(recharge);
    assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

    WXAPIFactory.answerNextPaid();
    recharge.findViewById(R.id.btn_submit).performClick();
    Screens.<WXPayEntryActivity>next(recharge);
    Looping.until(recharge::isFinishing);
    // The wallet shows the new balance only after it is resumed: 20.00 + 50 = 70.00.
    Screens.resume(wallet);
    Looping.until(() -> "70.00".equals(text(wallet, R.id.tv_balance)));
  }

  /**
   * Taps the checkout's coupon row, picks the first coupon offered and waits until the checkout counts it.
   */
  private static void pickTheFirstCoupon(TransactionActivity checkout, RecyclerView lines) {
    // Row 2 of the lines is the coupon row.
    Screens.row(lines, 2).performClick();
    CouponUseActivity coupons = Screens.next(checkout);
    Screens.row(coupons.findViewById(R.id.recyclerView), 0).performClick();
    coupons.findViewById(R.id.btn_confirm).performClick();
    Screens.back(checkout, coupons);
    Looping.until(() -> "已选1张".equals(text(Screens.row(lines, 2), R.id.tv_income_desc)));
  }

  private CourseActivity course(int row) {
    // Row numbers are positions in the course tab's list.
    Screens.row(Screens.innerList(Screens.tab(main, "课程")), row).performClick();
    return Screens.next(main);
  }
}
