package com.eldatia.kuaijiltg.app.units.coupon;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static com.eldatia.kuaijiltg.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.model.CouponBean;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponActivity;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponAddActivity;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponDetailActivity;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponUseActivity;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * The user centre's entry shows unused coupons in the first tab and used or expired ones in the second, both
   * labelled with the server's texts.
   */
  @Test
  public void listsUsableAndExpiredCoupons() {
    CouponActivity page = Screens.userCenterEntry(main, "我的优惠券");
    assertEquals("我的优惠券", Screens.title(page));
    XTabLayout tabs = page.findViewById(R.id.tabLayout);
    assertEquals("未使用", tabs.getTabAt(0).getText().toString());
    // The first tab lists only unused coupons, in the server's order.
    assertEquals(Arrays.asList("课程满100减20", "题库7天体验券"), names(page));
    // The row shows the amount and its unit as separate texts: "20" and "元".
    assertTrue(texts(row(page, 0)).containsAll(Arrays.asList("满减券", "20", "元", "满100可用")));
    tabs.getTabAt(1).select();
    assertEquals("已使用/过期", tabs.getTabAt(1).getText().toString());
    // The second tab holds the used and expired coupons.
    assertEquals(Arrays.asList("课程9折券"), names(page));
  }

  /**
   * A cash coupon's detail offers no "use"; an experience coupon's does, and once used it moves to the second tab.
   */
  @Test
  public void useAnExperienceCoupon() {
    CouponActivity page = Screens.userCenterEntry(main, "我的优惠券");
    row(page, 0).performClick();
    CouponDetailActivity cash = Screens.next(page);
    assertEquals("订单满100元可用，每单限用一张", text(cash, R.id.tv_rule));
    // A cash coupon's use button is GONE, so it takes no space, not merely hidden.
    assertEquals(View.GONE, cash.findViewById(R.id.btn_use).getVisibility());

    row(page, 1).performClick();
    CouponDetailActivity experience = Screens.next(page);
    assertEquals("优惠券详情", Screens.title(experience));
    assertEquals("题库7天体验券", text(experience, R.id.tv_title));
    assertEquals("立即使用", text(experience, R.id.btn_use));
    // Using the coupon finishes the detail screen. The list is read again after going back.
    tapAndWait(experience, R.id.btn_use, experience::isFinishing);
    Screens.back(page, experience);
    // Once used, the experience coupon leaves the first tab and heads the second.
    assertEquals(Arrays.asList("课程满100减20"), names(page));
    ((XTabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).select();
    assertEquals(Arrays.asList("题库7天体验券", "课程9折券"), names(page));
  }

  /**
   * A code exchanges for its coupon once; an empty, unknown or already exchanged code is refused with the reason.
   */
  @Test
  public void exchangeACouponCode() {
    CouponActivity page = Screens.userCenterEntry(main, "我的优惠券");
    CouponAddActivity add = exchange(page);
    assertEquals("兑换优惠券", Screens.title(add));
    assertEquals("兑换说明", text(add, R.id.tv_explain_title));
    // Each refusal waits for its own toast text.
    refused(add, "", "请输入兑换码");
    refused(add, "NOPE", "兑换码无效");
    type(add, R.id.et_code, "KJLTG2026");
    tapAndWait(add, R.id.btn_exchange, add::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    Screens.back(page, add);
    // The code yields a second 题库7天体验券, listed after the existing one.
    assertEquals(Arrays.asList("课程满100减20", "题库7天体验券", "题库7天体验券"), names(page));

    // The same code again, from the same account, is refused.
    refused(exchange(page), "KJLTG2026", "该兑换码已兑换过");
  }

  /**
   * Entered from checkout, the list starts with the caller's picks; coupons that don't stack are picked one at a time,
   * and the confirmed pick returns to the caller.
   */
  @Test
  public void chooseCouponsAtCheckout() {
    // The user's first two coupons. The first one is passed as already picked.
    List<CouponBean> coupons = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean.class).subList(0, 2);
    CouponUseActivity.Companion.choose(new RouteHelper(main), 1, coupons, new ArrayList<>(coupons.subList(0, 1)));
    CouponUseActivity use = Screens.next(main);
    RecyclerView list = use.findViewById(R.id.recyclerView);
    assertEquals(View.VISIBLE, Screens.row(list, 0).findViewById(R.id.iv_check).getVisibility());
    // Picking row 1 clears the pick on row 0, since the two do not stack.
    Screens.row(list, 1).performClick();
    Looping.until(() -> Screens.row(list, 0).findViewById(R.id.iv_check).getVisibility() == View.GONE);
    assertEquals(View.VISIBLE, Screens.row(list, 1).findViewById(R.id.iv_check).getVisibility());
    use.findViewById(R.id.btn_confirm).performClick();
    assertTrue(use.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(use).getResultCode());
    // Unchecked cast: the extra is read back as a serialized list of CouponBean.
    List<CouponBean> chosen = (List<CouponBean>) shadowOf(use).getResultIntent().getSerializableExtra("coupon");
    assertEquals(1, chosen.size());
    assertEquals("题库7天体验券", chosen.get(0).name);
  }

  private static CouponAddActivity exchange(CouponActivity page) {
    Screens.innerList(page.getWindow().getDecorView());
    page.findViewById(R.id.tv_change).performClick();
    return Screens.next(page);
  }

  private static void refused(CouponAddActivity add, String code, String reason) {
    type(add, R.id.et_code, code);
    // The wait ends only on this exact reason. A toast with any other text does not end it.
    tapAndWait(add, R.id.btn_exchange, () -> reason.equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * The names on the coupons that the current tab lists.
   */
  private static List<String> names(CouponActivity page) {
    // The list belonging to the tab currently shown.
    RecyclerView list = Screens.innerList(page.getWindow().getDecorView());
    List<String> names = new ArrayList<>();
    for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
      names.add(((TextView) Screens.row(list, position).findViewById(R.id.tv_name)).getText().toString());
    }
    return names;
  }

  private static View row(CouponActivity page, int position) {
    return Screens.row(Screens.innerList(page.getWindow().getDecorView()), position);
  }
}
