package com.eldatia.kuaijiltg.app.units.point;

import static com.eldatia.kuaijiltg.app.Screens.option;
import static com.eldatia.kuaijiltg.app.Screens.page;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.point.page.PointActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * The subject's point tree unfolds; practising a point records its answers on it and on the point above, which the
   * tree shows when the page is back; resetting the point clears them.
   */
  @Test
  public void browsePractiseAndReset() {
    PointActivity points = Screens.userCenterEntry(main, "知识点练习");
    assertEquals("知识点练习", Screens.title(points));
    assertEquals("初级会计实务", text(points, R.id.tv_subject_name));
    RecyclerView tree = points.findViewById(R.id.recyclerView);
    // 已练 counts answered questions out of the point's three. 巩固 counts questions answered wrong
    // and later right, out of those answered wrong.
    assertEquals("已练：0/3        巩固：0/0", text(Screens.row(tree, 0), R.id.tv_desc));
    Screens.row(tree, 0).findViewById(R.id.btn_fold).performClick();
    RecyclerView children = Screens.row(tree, 0).findViewById(R.id.recyclerView);
    Looping.until(() -> children.getVisibility() == View.VISIBLE);
    Screens.row(children, 1).findViewById(R.id.btn_exercise).performClick();
    DoExercisesActivity exercises = next(points);
    assertEquals(2, exercises.doExerciseAdapter.getQuestionCount());
    // This answer is counted as wrong, which the 0/1 below shows.
    option(page(exercises, 0), 0).performClick();
    Screens.leave(exercises, points);
    // Leaving the practice records the answer on the child and on this parent row.
    assertEquals("已练：1/3        巩固：0/1", text(Screens.row(tree, 0), R.id.tv_desc));

    Screens.row(tree, 0).performClick();
    Screens.popup(points, R.id.btn_reset).performClick();
    Looping.until(() -> "已练：0/3        巩固：0/0".equals(text(Screens.row(tree, 0), R.id.tv_desc)));
    // A reset in the tree leaves "0" in the point's exercise record, not an empty value.
    assertEquals("0", Pdu.dp.get("p.user.progress.point.cj_sw_1_2.exercise"));
  }

  /**
   * A point's round holds its questions not yet answered right: one got wrong comes back, and answered right then
   * counts as consolidated; a question answered right stays out of the next round of the point above.
   */
  @Test
  public void wrongAnswersComeBackAndConsolidate() {
    PointActivity points = Screens.userCenterEntry(main, "知识点练习");
    RecyclerView tree = points.findViewById(R.id.recyclerView);
    Screens.row(tree, 0).findViewById(R.id.btn_fold).performClick();
    RecyclerView children = Screens.row(tree, 0).findViewById(R.id.recyclerView);
    Looping.until(() -> children.getVisibility() == View.VISIBLE);
    // Option 1 is wrong and option 0 is right for this question, so the second round turns it
    // consolidated, giving 1/1.
    for (int option : new int[]{1, 0}) {
      Screens.row(children, 0).findViewById(R.id.btn_exercise).performClick();
      DoExercisesActivity exercises = next(points);
      assertEquals("会计的基本职能是（ ）。", text(page(exercises, 0), R.id.tv_topic));
      option(page(exercises, 0), option).performClick();
      exercises.onBackPressed();
      // Wait for the practice to finish before the next tap, so next(points) picks up the new
      // start.
      Looping.until(exercises::isFinishing);
    }
    // The tree shows the new counts only after the page resumes.
    Screens.resume(points);
    assertEquals("已练：1/3        巩固：1/1", text(Screens.row(tree, 0), R.id.tv_desc));

    Screens.row(tree, 0).findViewById(R.id.btn_exercise).performClick();
    DoExercisesActivity round = next(points);
    // The parent holds three questions; the one answered right is left out, leaving 2.
    assertEquals(2, round.doExerciseAdapter.getQuestionCount());
  }

  /**
   * A share-locked point shows a lock; sharing unlocks it on the server and it can be practised.
   */
  @Test
  public void shareUnlocksAPoint() {
    PointActivity points = Screens.userCenterEntry(main, "知识点练习");
    RecyclerView tree = points.findViewById(R.id.recyclerView);
    // Row 1 is the share-locked point.
    assertEquals(View.VISIBLE, Screens.row(tree, 1).findViewById(R.id.btn_lock).getVisibility());
    Screens.row(tree, 1).performClick();
    Screens.popup(points, R.id.btn_share_wechat).performClick();
    Looping.until(() -> Screens.row(tree, 1).findViewById(R.id.btn_lock).getVisibility() == View.GONE);
    Screens.row(tree, 1).findViewById(R.id.btn_exercise).performClick();
    assertEquals(3, next(points).doExerciseAdapter.getQuestionCount());
  }

  /**
   * Switching the subject stores it on the server and shows that subject's points; a point without questions is
   * refused.
   */
  @Test
  public void switchSubject() {
    PointActivity points = Screens.userCenterEntry(main, "知识点练习");
    points.findViewById(R.id.linear_subject).performClick();
    Screens.tap(Screens.popup(points, R.id.rvList), "经济法基础");
    Looping.until(() -> "经济法基础".equals(text(points, R.id.tv_subject_name)));
    // The chosen subject is stored by its code.
    assertEquals("cj_jjf", Pdu.dp.get("p.user.profile.subject"));
    RecyclerView tree = points.findViewById(R.id.recyclerView);
    assertEquals("第一章 总论", text(Screens.row(tree, 0), R.id.tv_name));
    Screens.row(tree, 0).findViewById(R.id.btn_exercise).performClick();
    // That point has no questions, so a toast shows instead of a practice page.
    Looping.until(() -> "该知识点暂无题目".equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * Types the next started page as a practice page.
   */
  private static DoExercisesActivity next(PointActivity points) {
    return Screens.next(points);
  }
}
