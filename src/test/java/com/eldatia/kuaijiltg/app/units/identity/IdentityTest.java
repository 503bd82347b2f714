package com.eldatia.kuaijiltg.app.units.identity;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.kuaijiltg.app.units.identity.page.IdentityActivity;
import com.eldatia.kuaijiltg.app.units.identity.page.IdentityBuyActivity;
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentTitlePagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The course list's VIP button lists the tiers by indexid, each with the courses and question sets it includes
   * that the user may see (not those of another category or for testers only); a course of a tier not owned opens as a plain course; the buy page shows the tier's
   * prices and intro tabs, and its button goes into checkout and closes the page.
   */
  @Test
  public void tiersListTheirCoursesAndBuyGoesToCheckout() {
    MainPage main = Screens.signedIn();
    Screens.tab(main, "课程").findViewById(R.id.btn_vip).performClick();
    IdentityActivity identity = Screens.next(main);
    assertEquals("会员中心", Screens.title(identity));
    View page = identity.getWindow().getDecorView();
    XTabLayout tabs = identity.findViewById(R.id.tabLayout);
    ViewPager pager = identity.findViewById(R.id.viewPager);
    assertEquals("初级VIP", tabs.getTabAt(0).getText().toString());
    // Product numbers of the first tier, in list order.
    assertEquals(Arrays.asList("p102", "q101"), Screens.productNos(page));
    tabs.getTabAt(1).select();
    // The second tier lists the first tier's products plus p107.
    assertEquals(Arrays.asList("p102", "p107", "q101"), Screens.productNos(page));
    // Go back to the first tier so the list and the pager's current item below both refer to it.
    tabs.getTabAt(0).select();

    Screens.row(Screens.innerList(page), 0).performClick();
    CourseActivity course = Screens.next(identity);
    Looping.until(() -> course.viewModel.product != null);
    assertEquals("p102", course.viewModel.product.no);
    // A course of a tier the user does not own opens without the "jump" parameter, as a plain
    // course.
    assertFalse(course.baseUnit.param.contains("jump"));

    // The tier's view is taken from the fragment at the pager's current item, so it is the first
    // tier's page.
    View tier = ((FragmentTitlePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
    assertEquals("立即开通", text(tier, R.id.btn_buy));
    tier.findViewById(R.id.btn_buy).performClick();
    IdentityBuyActivity buy = Screens.next(identity);
    assertEquals("开通会员", Screens.title(buy));
    assertEquals("初级VIP", text(buy, R.id.tv_name));
    assertEquals("¥299.00", text(buy, R.id.tv_amount));
    assertEquals("¥499.00", text(buy, R.id.tv_amount_original));
    assertEquals(2, ((XTabLayout) buy.findViewById(R.id.tabLayout)).getTabCount());
    buy.findViewById(R.id.btn_buy).performClick();
    assertEquals(TransactionActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    // The buy page closes itself right after starting checkout.
    assertTrue(buy.isFinishing());
  }
}
