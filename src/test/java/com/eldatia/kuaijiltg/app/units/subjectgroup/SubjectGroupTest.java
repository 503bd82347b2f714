package com.eldatia.kuaijiltg.app.units.subjectgroup;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.subjectgroup.page.SubjectGroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Each test signs in fresh. The home tab starts on the 初级会计 category.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectGroupTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The home tab's category label opens the categories; choosing another one stores it on the server, closes the
   * page, and the home and course tabs reload with that category's name and courses, which the order dialog sorts.
   */
  @Test
  public void choosingCategoryReloadsMainTabs() {
    MainPage main = Screens.signedIn();
    View home = Screens.tab(main, "首页");
    assertEquals("初级会计", text(home, R.id.tv_profession_name));
    home.findViewById(R.id.tv_profession_name).performClick();
    SubjectGroupActivity groups = Screens.next(main);
    assertEquals("选择考试", Screens.title(groups));
    RecyclerView list = groups.findViewById(R.id.recyclerView);
    View middle = Screens.row(list, 1);
    assertEquals("中级会计职称", text(middle, R.id.tv_profession));
    // The category is tapped by its text inside the row's own inner list.
    Screens.tap(middle.findViewById(R.id.recycle_view), "中级会计");
    // The page closes only once the choice has gone through.
    Looping.until(groups::isFinishing);

    // The home view taken before the choice is read again, so the label must update in place.
    Looping.until(() -> "中级会计".equals(text(home, R.id.tv_profession_name)));
    View page = Screens.tab(main, "课程");
    View courses = page.findViewById(R.id.viewPager);
    Looping.until(() -> Screens.texts(courses).contains("中级财务管理精讲"));
    // None of the old category's courses may remain.
    assertFalse(Screens.texts(courses).contains("初级会计实务精讲"));
    // Order option 3 is 最热. In this category it leaves only p104.
    Screens.orderBy(main, page, 3);
    assertEquals("最热", text(page, R.id.btn_order));
    assertEquals(Arrays.asList("p104"), Screens.productNos(page));
  }

  /**
   * The close icon in the title bar closes the categories.
   */
  @Test
  public void closeIconClosesTheCategories() {
    MainPage main = Screens.signedIn();
    Screens.tab(main, "首页").findViewById(R.id.tv_profession_name).performClick();
    SubjectGroupActivity groups = Screens.next(main);
    groups.findViewById(R.id.iv_nav_back).performClick();
    assertTrue(groups.isFinishing());
  }
}
