package com.eldatia.kuaijiltg.app.units.progress;

import static com.eldatia.kuaijiltg.app.Screens.option;
import static com.eldatia.kuaijiltg.app.Screens.page;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.favorite.page.FavoriteActivity;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyQuestionSetActivity;
import com.eldatia.kuaijiltg.app.units.progress.page.ProgressActivity;
import com.eldatia.kuaijiltg.app.utils.ApiHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private ProgressActivity progress;

  /**
   * The study report from the home tab's top bar.
   */
  @Before
  public void openReport() {
    MainPage main = Screens.signedIn();
    // The study report opens from the menu button in the home tab's top bar.
    Screens.tab(main, "首页").findViewById(R.id.btn_menu).performClick();
    progress = Screens.next(main);
  }

  /**
   * The report counts the questions answered out of the group's questions and the right rate from the answers; the
   * cards open their units and the subject picker changes the label.
   */
  @Test
  public void reportFromTheAnswers() {
    // Wait until the report has loaded, which shows "0" before anything is answered.
    Looping.until(() -> "0".equals(text(progress, R.id.tv_exercise_number)));
    assertEquals("学习报告", Screens.title(progress));
    // The total is the group's six questions, and practising does not change it.
    assertEquals("/6", text(progress, R.id.tv_exercise_total));
    assertEquals("0", text(progress, R.id.tv_right));
    practiseOneRightOneWrong();
    assertEquals("/6", text(progress, R.id.tv_exercise_total));
    // Two answered of six gives 33, since 2/6 is 33.3. One right of two answered gives a right
    // rate of 50.
    assertEquals("33", text(progress, R.id.tv_progress));
    assertEquals("50", text(progress, R.id.tv_right));
    assertEquals("1", text(progress, R.id.tv_mistake));
    assertEquals("0", text(progress, R.id.tv_question));

    assertEquals("我的收藏", text(progress, R.id.tv_collect_label));
    progress.findViewById(R.id.fl_collect).performClick();
    assertEquals(FavoriteActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
    progress.findViewById(R.id.fl_question).performClick();
    assertEquals(MyQuestionSetActivity.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());

    progress.findViewById(R.id.tv_project).performClick();
    Screens.tap(Screens.popup(progress, R.id.rvList), "经济法基础");
    Looping.until(() -> "经济法基础".equals(text(progress, R.id.tv_project)));
  }

  /**
   * The last practice handed in is offered to continue, with the questions not yet answered right; resetting after
   * the confirmation clears the report and the offer.
   */
  @Test
  public void continueAndReset() {
    Looping.until(() -> "0".equals(text(progress, R.id.tv_exercise_number)));
    assertEquals(View.GONE, progress.findViewById(R.id.shadow_continue).getVisibility());
    practiseOneRightOneWrong();
    // The continue offer appears only after a practice has been handed in.
    Looping.until(() -> progress.findViewById(R.id.shadow_continue).getVisibility() == View.VISIBLE);
    assertEquals("第一章 会计概述", text(progress, R.id.tv_unit));
    progress.findViewById(R.id.tv_continue).performClick();
    DoExercisesActivity again = Screens.next(progress);
    // The point's questions minus the one answered right leaves 2.
    assertEquals(2, again.doExerciseAdapter.getQuestionCount());

    progress.findViewById(R.id.btn_reset).performClick();
    // Reset clears nothing until the dialog's submit button is pressed.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    Looping.until(() -> "0".equals(text(progress, R.id.tv_exercise_number)));
    Looping.until(() -> progress.findViewById(R.id.shadow_continue).getVisibility() == View.GONE);
    // Unlike a reset in the point tree, this leaves the record empty.
    assertEquals("", Pdu.dp.get("p.user.progress.point.cj_sw_1_1.exercise"));
  }

  /**
   * Practises the knowledge point cj_sw_1 as the app opens it: the first question right, the second wrong; then back
   * to the report.
   */
  private void practiseOneRightOneWrong() {
    Map<String, Object> point = new HashMap<>();
    point.put("type", "point");
    point.put("no", "cj_sw_1");
    point.put("title", "第一章 会计概述");
    // Opens the practice through ApiHelper with the same map a point row passes in.
    ApiHelper.Companion.getInstance(progress).toExercise(progress.routeHelper, point);
    DoExercisesActivity exercises = Screens.next(progress);
    option(page(exercises, 0), 0).performClick();
    // The first answer moves the pager; answer the second only once page 1 is current.
    Looping.until(() -> ((ViewPager2) exercises.findViewById(R.id.viewPager)).getCurrentItem() == 1);
    option(page(exercises, 1), 0).performClick();
    Screens.leave(exercises, progress);
    // Leaving hands the practice in, and the report then counts two answered.
    Looping.until(() -> "2".equals(text(progress, R.id.tv_exercise_number)));
  }
}
