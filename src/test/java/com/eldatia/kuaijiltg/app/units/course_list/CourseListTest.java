package com.eldatia.kuaijiltg.app.units.course_list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.course.page.CoursePackageActivity;
import com.eldatia.kuaijiltg.app.units.identity.page.IdentityActivity;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyCourseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The "全部" tab lists p101, p102, p103, p106 and p107 in this order.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * "全部" and the server's course groups are tabs listing the courses that the user may see, by indexid; the order
   * dialog sorts every tab or keeps only free courses; the top buttons and the courses run their commands.
   */
  @Test
  public void groupsSortAndFilterCourses() {
    MainPage main = Screens.signedIn();
    View page = Screens.tab(main, "课程");
    XTabLayout tabs = page.findViewById(R.id.tabLayout);
    assertEquals("冲刺提分", tabs.getTabAt(2).getText().toString());
    // Tab 0 is "全部"; the server's groups follow it, and "冲刺提分" is tab 2.
    assertEquals(Arrays.asList("p101", "p102", "p103", "p106", "p107"), Screens.productNos(page));
    tabs.getTabAt(2).select();
    assertEquals(Arrays.asList("p102", "p103"), Screens.productNos(page));

    // Order 1 is "推荐". It is chosen on tab 2 but must also apply to tab 0, as the next check
    // shows.
    Screens.orderBy(main, page, 1);
    assertEquals("推荐", Screens.text(page, R.id.btn_order));
    assertEquals(Arrays.asList("p102", "p103"), Screens.productNos(page));
    tabs.getTabAt(0).select();
    assertEquals(Arrays.asList("p102", "p103", "p101", "p106", "p107"), Screens.productNos(page));
    // Order 4 keeps only free courses, p101 and the album p103.
    Screens.orderBy(main, page, 4);
    assertEquals(Arrays.asList("p101", "p103"), Screens.productNos(page));

    page.findViewById(R.id.btn_mine).performClick();
    assertEquals(MyCourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    page.findViewById(R.id.btn_vip).performClick();
    assertEquals(IdentityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    RecyclerView list = Screens.innerList(page);
    Screens.row(list, 0).performClick();
    assertEquals(CourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    // After the free filter, row 1 is p103, the album, so it opens the package page rather than a
    // course.
    Screens.row(list, 1).performClick();
    assertEquals(CoursePackageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}
