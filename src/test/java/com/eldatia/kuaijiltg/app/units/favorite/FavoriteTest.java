package com.eldatia.kuaijiltg.app.units.favorite;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.net.liantigou.pdu.Pdu;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.favorite.page.FavoriteActivity;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A favourited course and question set show in their tabs with the time they were added; a row opens its product
   * page, and deleting one takes it out of the user's favourites.
   */
  @Test
  public void coursesAndQuestionSets() {
    Pdu.cmd.run(main, "openUnit://course?no=p101");
    CourseActivity course = Screens.next(main);
    // The course loads asynchronously, and the favourite button shows only once it has. Clicking
    // earlier would have no effect.
    Looping.until(() -> course.buttonCollect.getVisibility() == View.VISIBLE);
    course.buttonCollect.performClick();
    Looping.until(() -> course.viewModel.product.isCollect());
    Pdu.cmd.run(main, "openUnit://question_set?no=q101");
    QuestionSetActivity set = Screens.next(main);
    // On the question-set page, iv_menu_right_1 is the favourite button.
    set.findViewById(R.id.iv_menu_right_1).performClick();
    Looping.until(() -> set.viewModel.product.isCollect());

    FavoriteActivity favorites = Screens.reportCard(main, R.id.fl_collect);
    assertEquals("我的收藏", Screens.title(favorites));
    RecyclerView courses = Screens.innerList(favorites.getWindow().getDecorView());
    assertEquals("初级会计实务精讲", text(Screens.row(courses, 0), R.id.tv_course));
    // The added time is shown as yyyy-MM-dd HH:mm.
    assertTrue(text(Screens.row(courses, 0), R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    Screens.row(courses, 0).findViewById(R.id.linear_content).performClick();
    // getNextStartedActivity takes the intent off Robolectric's queue, so each start is checked
    // right after the click that caused it.
    assertEquals(CourseActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    Screens.row(courses, 0).findViewById(R.id.fl_delete).performClick();
    // The row leaves the adapter at once. The server-side removal is confirmed separately by the
    // stored favourites turning into an empty list.
    assertEquals(0, courses.getAdapter().getItemCount());
    Looping.until(() -> "[]".equals(Pdu.dp.get("p.user.favorite.course")));

    ((XTabLayout) favorites.findViewById(R.id.tabLayout)).getTabAt(1).select();
    RecyclerView sets = Screens.innerList(favorites.getWindow().getDecorView());
    assertEquals("初级会计实务历年真题", text(Screens.row(sets, 0), R.id.tv_title));
    Screens.row(sets, 0).findViewById(R.id.btn_start).performClick();
    assertEquals(QuestionSetActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Questions favourited in a practice (as its "收藏本题" does) show in the question tab, newest first, and stay there
   * through a pull-down refresh; one opens a practice of that question alone, and deleting it takes it out of the
   * user's favourites and leaves the other.
   */
  @Test
  public void questions() {
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    // Question 2 is favourited before question 1, so question 1 is the newer favourite.
    for (int question = 2; question > 0; question--) {
      ((ViewPager2) exercises.findViewById(R.id.viewPager)).setCurrentItem(question, false);
      ((TQuestion) exercises.doExerciseAdapter.getItem(question)).setCollect(true);
      exercises.collectQuestion();
      // A copy is needed because the lambda needs an effectively final value. The expected call
      // count is 1 after question 2 and 2 after question 1.
      int favourites = 3 - question;
      Looping.until(() -> Collections.frequency(standIn.server.calls(), "do_exercises/actionFavorite") == favourites);
    }
    Screens.leave(exercises, main);

    FavoriteActivity favorites = Screens.reportCard(main, R.id.fl_collect);
    ((XTabLayout) favorites.findViewById(R.id.tabLayout)).getTabAt(2).select();
    RecyclerView questions = Screens.innerList(favorites.getWindow().getDecorView());
    Looping.until(() -> questions.getAdapter().getItemCount() == 2);
    // The refresh reloads from the server, so the count still being 2 shows both favourites were
    // stored there.
    Screens.pullDownAndReload(standIn.server, questions, "favorite/QblistData");
    assertEquals(2, questions.getAdapter().getItemCount());
    assertEquals("会计的基本职能是（ ）。", text(Screens.row(questions, 0), R.id.tv_title));
    Screens.row(questions, 0).findViewById(R.id.linear_content).performClick();
    DoExercisesActivity practice = Screens.next(favorites);
    assertEquals(1, practice.doExerciseAdapter.getQuestionCount());

    Screens.row(questions, 0).findViewById(R.id.fl_delete).performClick();
    // The delete is the third actionFavorite call. The list is then reloaded to see it gone on the
    // server.
    Looping.until(() -> Collections.frequency(standIn.server.calls(), "do_exercises/actionFavorite") == 3);
    Screens.pullDownAndReload(standIn.server, questions, "favorite/QblistData");
    assertEquals(1, questions.getAdapter().getItemCount());
  }
}
