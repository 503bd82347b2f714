package com.eldatia.kuaijiltg.app.units.factor;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.factor.page.FactorActivity;
import com.eldatia.kuaijiltg.app.units.factor.page.FactorAddPromoteActivity;
import com.eldatia.kuaijiltg.app.units.factor.page.FactorPromoteActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FactorTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private FactorActivity factor;
  private RecyclerView team;

  /**
   * Every test starts on the promoter centre with the first page of the team loaded, so row
   * indexes and counts below are counted from these 3 rows.
   */
  @Before
  public void openPromoterCentre() {
    factor = Screens.userCenterEntry(Screens.signedIn(), "推广中心");
    team = Screens.innerList(factor.getWindow().getDecorView());
    // The team list fills asynchronously. Reading rows before this wait would see an empty
    // adapter.
    Looping.until(() -> team.getAdapter().getItemCount() == 3);
  }

  /**
   * The promoter's card and earnings (none this month), the share dialog, and the paged team and income records.
   */
  @Test
  public void earningsTeamAndIncome() {
    assertEquals("推广中心", Screens.title(factor));
    assertEquals("练题小白", text(factor, R.id.tv_user_name));
    assertEquals("一级推广员", text(factor, R.id.tv_user_tag));
    // Wait on the total amount because the earnings header loads after the screen opens. The
    // fields below are read only once it has loaded.
    Looping.until(() -> "74.60".equals(text(factor, R.id.tv_total_amount)));
    assertEquals("4", text(factor, R.id.tv_share_total));
    assertEquals("0.00", text(factor, R.id.tv_month_amount));
    factor.findViewById(R.id.btn_share).performClick();
    Screens.popup(factor, R.id.btn_share_wechat).performClick();

    View promoter = Screens.row(team, 0);
    assertEquals("10%", text(promoter, R.id.tv_commission_rate));
    assertEquals("下级会员：1    总消费：199.00元", text(promoter, R.id.tv_user_tag));
    // Pulling up loads the next page, going from 3 rows to 4. Row 3 is the first row of the second
    // page.
    Screens.pullUp(team);
    Looping.until(() -> team.getAdapter().getItemCount() == 4);
    assertEquals("总消费：299.00元", text(Screens.row(team, 3), R.id.tv_user_tag));

    ((XTabLayout) factor.findViewById(R.id.tabLayout)).getTabAt(1).select();
    // Look the list up again after the tab switch, because the income tab holds a different
    // RecyclerView from the team tab.
    RecyclerView income = Screens.innerList(factor.getWindow().getDecorView());
    Looping.until(() -> income.getAdapter().getItemCount() == 3);
    assertEquals("陈同学-购买中级财务管理精讲", text(Screens.row(income, 0), R.id.tv_income_title));
    assertEquals("+29.90", text(Screens.row(income, 0), R.id.tv_income_total));
    Screens.pullUp(income);
    Looping.until(() -> income.getAdapter().getItemCount() == 4);
  }

  /**
   * A sub-promoter's row opens their team; revoking them, once confirmed, leaves them a plain member of the team.
   */
  @Test
  public void subPromoterTeamAndRevoke() {
    Screens.row(team, 0).performClick();
    FactorPromoteActivity lower = Screens.next(factor);
    assertEquals("会计小王的团队", Screens.title(lower));
    RecyclerView list = lower.findViewById(R.id.recyclerView);
    Looping.until(() -> list.getAdapter().getItemCount() == 1);
    assertEquals("赵同学", text(Screens.row(list, 0), R.id.tv_user_name));

    lower.findViewById(R.id.btn_cancel_user).performClick();
    // Revoking takes effect only after the dialog is confirmed. The page closes once the server
    // has accepted it.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    Looping.until(lower::isFinishing);
    Screens.back(factor, lower);
    // The row count stays at 3, so the revoked promoter is not removed. They stay in the team with
    // the commission rate hidden, as a plain member.
    Looping.until(() -> team.getAdapter().getItemCount() == 3
        && Screens.row(team, 0).findViewById(R.id.tv_commission_rate).getVisibility() == View.GONE);
    assertEquals("总消费：199.00元", text(Screens.row(team, 0), R.id.tv_user_tag));
  }

  /**
   * Adding a sub-promoter: an empty form is refused on the page, a member of another team by the server, and a new
   * person joins the team with the commission given.
   */
  @Test
  public void addSubPromoter() {
    factor.findViewById(R.id.btn_add_user).performClick();
    FactorAddPromoteActivity add = Screens.next(factor);
    assertEquals("添加推广员", Screens.title(add));
    // An empty name is refused by a toast straight away, with no wait, before any request is sent.
    add.findViewById(R.id.btn_submit).performClick();
    assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

    Screens.type(add, R.id.et_nickname, "周同学");
    Screens.type(add, R.id.et_mobile, "13900000005");
    Screens.type(add, R.id.et_income_rate, "8");
    add.findViewById(R.id.btn_submit).performClick();
    // The server refuses a mobile number already in another team. The page stays open so the form
    // can be corrected.
    Looping.until(() -> "该用户已是推广员或已有上级".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(!add.isFinishing());

    // Only the mobile number changes here; the name and the 8% rate keep the values typed above.
    Screens.type(add, R.id.et_mobile, "13900000009");
    add.findViewById(R.id.btn_submit).performClick();
    Looping.until(add::isFinishing);
    Screens.back(factor, add);
    // The new member is on the second page. That page ends at 5 rows, with the new member last at
    // index 4.
    Screens.pullUp(team);
    Looping.until(() -> team.getAdapter().getItemCount() == 5);
    assertEquals("周同学", text(Screens.row(team, 4), R.id.tv_user_name));
    assertEquals("8%", text(Screens.row(team, 4), R.id.tv_commission_rate));
  }
}
