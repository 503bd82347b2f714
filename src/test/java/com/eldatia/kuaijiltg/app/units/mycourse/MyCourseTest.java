package com.eldatia.kuaijiltg.app.units.mycourse;

import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.history.page.HistoryCourseActivity;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyCourseActivity;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyQuestionSetActivity;
import com.eldatia.kuaijiltg.app.units.mydownload.page.DownloadCourseActivity;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * With no course the page says so; a free course got on its page lists with its expiry, its start button opens
   * the course, and the header rows open the study history and the downloads.
   */
  @Test
  public void myCourses() {
    MyCourseActivity empty = Screens.userCenterEntry(main, "我的课程");
    // Before any course is got, the page shows its empty text.
    assertTrue(texts(empty.getWindow().getDecorView()).contains("暂无我的课程"));

    Pdu.cmd.run(main, "openUnit://course?no=p101");
    CourseActivity course = Screens.next(main);
    // The add button hides once the free course is added, which is the sign the course was got.
    tapAndWait(course, R.id.btn_add, () -> course.findViewById(R.id.btn_add).getVisibility() == View.GONE);
    MyCourseActivity mine = Screens.userCenterEntry(main, "我的课程");
    assertEquals("我的课程", Screens.title(mine));
    RecyclerView list = mine.findViewById(R.id.recyclerView);
    assertEquals(1, list.getAdapter().getItemCount());
    View row = Screens.row(list, 0);
    assertEquals("初级会计实务精讲", text(row, R.id.tv_name));
    assertEquals("永久有效", text(row, R.id.tv_modus));
    row.findViewById(R.id.btn_start).performClick();
    CourseActivity opened = Screens.next(mine);
    // The opened page loads its product asynchronously. Wait until it is p101.
    Looping.until(() -> opened.viewModel.product != null && "p101".equals(opened.viewModel.product.no));

    assertEquals("学习记录", text(mine, R.id.tv_history));
    mine.findViewById(R.id.relative_history).performClick();
    // getNextStartedActivity takes each intent off Robolectric's queue, so the two header rows are
    // checked one click at a time.
    assertEquals(HistoryCourseActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    mine.findViewById(R.id.relative_cache).performClick();
    assertEquals(DownloadCourseActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * The question sets the user got list under the study report's "我的题库"; a row opens its question set.
   */
  @Test
  public void myQuestionSets() {
    // Gets the question set (q102) first, so the list has exactly that one row.
    Screens.ownedSet(main);
    MyQuestionSetActivity mine = Screens.reportCard(main, R.id.fl_question);
    assertEquals("我的题库", Screens.title(mine));
    RecyclerView list = mine.findViewById(R.id.recyclerView);
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("经济法基础每日一练", text(Screens.row(list, 0), R.id.tv_name));
    Screens.row(list, 0).performClick();
    QuestionSetActivity set = Screens.next(mine);
    Looping.until(() -> set.viewModel.product != null && "q102".equals(set.viewModel.product.no));
  }
}
