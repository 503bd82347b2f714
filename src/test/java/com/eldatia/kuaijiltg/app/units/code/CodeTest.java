package com.eldatia.kuaijiltg.app.units.code;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.code.page.CodeActivity;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The code page shows the server's texts; a redeemed code's answer opens the coupons, which list the new one.
   */
  @Test
  public void redeemACode() {
    CodeActivity page = Screens.userCenterEntry(Screens.signedIn(), "兑换码");
    assertEquals("兑换码", Screens.title(page));
    assertEquals("兑换说明", text(page, R.id.tv_explain_title));
    // The explanation ends with a newline, which is part of the expected text.
    assertEquals("输入兑换码即可领取对应的优惠券\n每个兑换码每个账号限兑换一次\n", text(page, R.id.tv_explain));
    assertEquals("立即兑换", text(page, R.id.btn_exchange));
    type(page, R.id.et_code, "KJLTG2026");
    // A successful redemption opens the coupons rather than finishing this page. peek leaves the
    // intent in place for Screens.next.
    tapAndWait(page, R.id.btn_exchange, () -> shadowOf(page).peekNextStartedActivity() != null);
    CouponActivity coupons = Screens.next(page);
    RecyclerView usable = Screens.innerList(coupons.getWindow().getDecorView());
    // Three coupons: the two unused ones the demo user already had, plus the one just redeemed.
    assertEquals(3, usable.getAdapter().getItemCount());
  }
}
