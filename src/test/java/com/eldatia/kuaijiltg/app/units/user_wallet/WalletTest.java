package com.eldatia.kuaijiltg.app.units.user_wallet;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.code.page.CodeActivity;
import com.eldatia.kuaijiltg.app.units.user_wallet.page.WalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

  /**
   * JUnit makes a new test instance for each test method, so each test gets its own StandIn.
   */
  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The wallet shows the user's balance and points with their buttons' commands, and a paged record tab for each,
   * newest first.
   */
  @Test
  public void cardsAndPagedRecords() {
    MainPage main = Screens.signedIn();
    WalletActivity wallet = Screens.userCenterEntry(main, "我的钱包");
    assertEquals("我的钱包", Screens.title(wallet));
    assertEquals("20.00", text(wallet, R.id.tv_balance));
    assertEquals("120", text(wallet, R.id.tv_integral));

    // After a tab switch, the same decor view gives the list now shown, so both record lists are
    // looked up from it.
    View page = wallet.getWindow().getDecorView();
    RecyclerView balance = Screens.innerList(page);
    // Records load in the background. The first page holds three, newest first, so row 0 is the
    // latest.
    Looping.until(() -> balance.getAdapter().getItemCount() == 3);
    assertEquals("-179.00", text(Screens.row(balance, 0), R.id.tv_income_total));
    // Pulling up loads the next page. Here it adds one row, the oldest record, at index 3.
    Screens.pullUp(balance);
    Looping.until(() -> balance.getAdapter().getItemCount() == 4);
    assertEquals("充值", text(Screens.row(balance, 3), R.id.tv_income_title));
    ((XTabLayout) wallet.findViewById(R.id.tabLayout)).getTabAt(1).select();
    // Selecting tab 1 swaps in the points list, so it is looked up again rather than reused.
    RecyclerView points = Screens.innerList(page);
    Looping.until(() -> points.getAdapter().getItemCount() == 2);
    assertEquals("学习奖励", text(Screens.row(points, 0), R.id.tv_income_title));

    wallet.findViewById(R.id.btn_exchange).performClick();
    // The exchange button leaves the wallet for CodeActivity.
    assertEquals(CodeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
  }
}
