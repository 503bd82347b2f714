package com.eldatia.kuaijiltg.app.units.do_exercises;

import static com.eldatia.kuaijiltg.app.Screens.last;
import static com.eldatia.kuaijiltg.app.Screens.menu;
import static com.eldatia.kuaijiltg.app.Screens.option;
import static com.eldatia.kuaijiltg.app.Screens.page;
import static com.eldatia.kuaijiltg.app.Screens.popup;
import static com.eldatia.kuaijiltg.app.Screens.tapAndWait;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.DraftDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.MoreDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.SheetDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExerciseCoverActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.other.AddNotesActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.other.ErrorCorrectionActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics.ExamStatisticsActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.statistics.ExerciseStatisticsActivity;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;
import com.eldatia.kuaijiltg.app.utils.ApiHelper;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoExercisesTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A chapter's single, multiple and fill-in questions: a right single choice moves on, a wrong one stays and shows
   * the key and analysis; the answer card jumps; leaving hands the sheet in and the chapter's record counts it.
   */
  @Test
  public void practiseAChapter() {
    // Page 1 holds the first question. A right answer there moves on to page 2 by itself.
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    View single = page(exercises, 1);
    assertEquals("会计的基本职能是（ ）。", text(single, R.id.tv_topic));
    option(single, 0).performClick();
    Looping.until(() -> current(exercises) == 2);
    assertEquals("A", text(page(exercises, 1), R.id.tv_statistics_right));

    View wrong = page(exercises, 2);
    option(wrong, 0).performClick();
    Looping.until(() -> page(exercises, 2).findViewById(R.id.statistics).getVisibility() == View.VISIBLE);
    // A wrong single choice keeps the page on that question instead of moving on.
    assertEquals(2, current(exercises));
    assertEquals("B", text(page(exercises, 2), R.id.tv_statistics_right));
    assertTrue(text(page(exercises, 2), R.id.tv_analyze_text).contains("应收账款"));

    View multiple = page(exercises, 5);
    option(multiple, 0).performClick();
    // The page is looked up again after each tap because answering may rebind it.
    option(page(exercises, 5), 1).performClick();
    option(page(exercises, 5), 2).performClick();
    page(exercises, 5).findViewById(R.id.btn_operate).performClick();
    Looping.until(() -> page(exercises, 5).findViewById(R.id.statistics).getVisibility() == View.VISIBLE);

    View fillIn = page(exercises, 7);
    ((TextView) option(fillIn, 0).findViewById(R.id.edit)).setText(" 所有者权益");
    page(exercises, 7).findViewById(R.id.btn_operate).performClick();
    Looping.until(() -> "查看答题卡".equals(text(page(exercises, 7), R.id.btn_operate)));
    page(exercises, 7).findViewById(R.id.btn_operate).performClick();
    RecyclerView card = popup(exercises, SheetDialog.class).findViewById(R.id.recyclerView);
    // The answer card is nested: row 0 is a group, and its item 1 jumps to page 2.
    Screens.row(Screens.row(card, 0).findViewById(R.id.recycler_view), 1).performClick();
    Looping.until(() -> current(exercises) == 2);

    exercises.onBackPressed();
    Looping.until(exercises::isFinishing);
    // Four were answered (pages 1, 2, 5 and 7) and only page 2 was wrong. So the three-option
    // multiple choice and the padded fill-in both counted as right.
    assertEquals("4", Pdu.dp.get("p.user.progress.qv.q102_qs1021.exercise"));
    assertEquals("1", Pdu.dp.get("p.user.progress.qv.q102_qs1021.wrong"));
  }

  /**
   * Handing the sheet in from the answer card shows the right count and rate; the error analysis holds only the
   * questions not answered right, shown answered.
   */
  @Test
  public void practiceResultsAndErrorAnalysis() {
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    option(page(exercises, 1), 0).performClick();
    Looping.until(() -> current(exercises) == 2);
    menu(exercises, 1).performClick();
    popup(exercises, SheetDialog.class).findViewById(R.id.btn_submit).performClick();
    // Handing in asks for confirmation first, and the latest dialog's submit button confirms.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    ExerciseStatisticsActivity result = Screens.next(exercises);
    assertEquals("练习结果", Screens.title(result));
    assertEquals("1", text(result, R.id.tv_right_number));
    assertEquals("/6", text(result, R.id.tv_all_number));
    // 1 right out of 6 is 16.67%. It is shown as 16, so the rate is cut to a whole percent, not
    // rounded.
    assertEquals("16", text(result, R.id.tv_right_rate));

    result.findViewById(R.id.btn_analyze_error).performClick();
    DoExercisesActivity analysis = Screens.next(result);
    // 6 questions with 1 right leaves 5. Unanswered questions count as not right and appear in the
    // analysis.
    assertEquals(5, analysis.doExerciseAdapter.getQuestionCount());
    assertEquals(View.VISIBLE, page(analysis, 1).findViewById(R.id.statistics).getVisibility());
  }

  /**
   * The menu bar: the draft paper opens and closes, the timer's pause tells the questions left, a bigger font enlarges
   * the question, the night theme darkens the page and "收藏本题" favourites the question on the server.
   */
  @Test
  public void draftTimerFontThemeAndFavourite() {
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    ((ViewPager2) exercises.findViewById(R.id.viewPager)).setCurrentItem(1, false);
    // Menu items are 0 draft, 1 answer card, 2 timer and 3 more.
    menu(exercises, 0).performClick();
    popup(exercises, DraftDialog.class).findViewById(R.id.btn_close).performClick();
    Looping.until(() -> !(last(exercises) instanceof DraftDialog));

    menu(exercises, 2).performClick();
    // Nothing has been answered yet, so all 6 are left.
    assertEquals("共6道题，还剩6道题未做", text(ShadowDialog.getLatestDialog().findViewById(R.id.linear_parent), R.id.tv_desc));
    ShadowDialog.getLatestDialog().dismiss();

    float size = ((TextView) page(exercises, 1).findViewById(R.id.tv_topic)).getTextSize();
    menu(exercises, 3).performClick();
    popup(exercises, MoreDialog.class).findViewById(R.id.tv_font_b).performClick();
    Looping.until(() -> ((TextView) page(exercises, 1).findViewById(R.id.tv_topic)).getTextSize() > size);

    menu(exercises, 3).performClick();
    popup(exercises, MoreDialog.class).findViewById(R.id.tv_theme_night).performClick();
    // The night theme sets the page background to an opaque dark grey.
    Looping.until(() -> ((ColorDrawable) exercises.findViewById(R.id.linear_parent).getBackground()).getColor() == 0xFF121212);

    menu(exercises, 3).performClick();
    Screens.tap(popup(exercises, MoreDialog.class).findViewById(R.id.recycler_view), "收藏本题");
    Looping.until(() -> standIn.server.calls().contains("do_exercises/actionFavorite"));
    exercises.onBackPressed();
    Looping.until(exercises::isFinishing);
    DoExercisesActivity again = Screens.practiseChapter(main);
    // A fresh practice session must read the favourite back from the server, so the flag on
    // question 1 proves it was stored.
    Looping.until(() -> ((TQuestion) again.doExerciseAdapter.getItem(1)).getCollect());
  }

  /**
   * An answered question shows the others' notes; praising one counts on the server; an empty note is refused and a
   * written one is saved and shown first.
   */
  @Test
  public void praiseAndAddNotes() {
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    option(page(exercises, 1), 0).performClick();
    Looping.until(() -> current(exercises) == 2);
    // Answering page 1 has moved on to page 2, but its notes are read from page 1.
    RecyclerView notes = notes(exercises);
    assertEquals("学霸小李", text(Screens.row(notes, 0), R.id.tv_user_name));
    assertEquals("1", text(Screens.row(notes, 0), R.id.tv_praise_number));
    Screens.row(notes, 0).findViewById(R.id.linear_praise).performClick();
    Looping.until(() -> standIn.server.calls().contains("do_exercises/actionPraise"));
    // The praise count goes from 1 to 2 in place after the server call.
    assertEquals("2", text(Screens.row(notes, 0), R.id.tv_praise_number));

    ((ViewPager2) exercises.findViewById(R.id.viewPager)).setCurrentItem(1, false);
    page(exercises, 1).findViewById(R.id.notes).findViewById(R.id.btn_add).performClick();
    AddNotesActivity add = Screens.next(exercises);
    CommonTitleBar bar = add.findViewById(R.id.titleBar);
    bar.getRightTextView().performClick();
    // An empty note is refused with a toast, and the page stays open.
    assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    Screens.type(add, R.id.edit, "记住：核算与监督");
    bar.getRightTextView().performClick();
    Looping.until(add::isFinishing);
    Screens.back(exercises, add);
    // The new note must appear first, above the existing notes.
    Looping.until(() -> "记住：核算与监督".equals(text(Screens.row(notes(exercises), 0), R.id.tv_content)));
    assertEquals("我发表于", text(Screens.row(notes(exercises), 0), R.id.tv_user_name));
  }

  /**
   * Reporting an error needs a kind of error; the report then reaches the server and the page closes.
   */
  @Test
  public void reportAnError() {
    DoExercisesActivity exercises = Screens.practiseChapter(main);
    option(page(exercises, 1), 0).performClick();
    Looping.until(() -> current(exercises) == 2);
    page(exercises, 1).findViewById(R.id.btn_analyze_correction).performClick();
    ErrorCorrectionActivity report = Screens.next(exercises);
    assertEquals("题目纠错", Screens.title(report));
    CommonTitleBar bar = report.findViewById(R.id.titleBar);
    bar.getRightTextView().performClick();
    assertEquals("请选择纠错类型", ShadowToast.getTextOfLatestToast());
    // Type row 1 is sent as type "2".
    Screens.row(report.findViewById(R.id.recyclerView), 1).performClick();
    Screens.type(report, R.id.et_content, "答案应为A");
    bar.getRightTextView().performClick();
    Looping.until(report::isFinishing);
    // "k1" is the question on page 1, the one being reported.
    assertEquals("k1", standIn.server.corrections().get(0).getString("qid"));
    assertEquals("2", standIn.server.corrections().get(0).getString("type"));
  }

  /**
   * An exam from its cover: the cover shows the paper, handing in from the answer card asks first, the result shows
   * the score computed from the answers, and the cover then offers a restart and the analysis.
   */
  @Test
  public void takeAnExam() {
    QuestionSetActivity set = Screens.ownedSet(main);
    Screens.row(Screens.lastTabList(set), 1).performClick();
    ExamCoverActivity cover = Screens.next(set);
    Looping.until(() -> "经济法基础模拟考试".equals(text(cover, R.id.tv_title)));
    // The cover shows the paper's total score and time limit before starting.
    assertEquals("7分", text(cover, R.id.tv_score));
    assertEquals("共30分钟", text(cover, R.id.tv_time));
    assertEquals("开始答题", text(cover, R.id.btn_confirm));
    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity exam = Screens.next(cover);

    // Exam questions start at page 0, and a choice moves on as in practice.
    option(page(exam, 0), 0).performClick();
    Looping.until(() -> current(exam) == 1);
    option(page(exam, 1), 0).performClick();
    // In an exam no key or analysis is shown while answering.
    assertEquals(View.GONE, page(exam, 1).findViewById(R.id.statistics).getVisibility());
    menu(exam, 1).performClick();
    popup(exam, SheetDialog.class).findViewById(R.id.btn_submit).performClick();
    assertEquals("是否确认完成答题并提交答案？", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content), R.id.dialog_tv_content));
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    ExamStatisticsActivity result = Screens.next(exam);
    // The score 2 comes from the two answers given, out of a total of 7.
    assertEquals("2", text(result, R.id.tv_user_score));
    assertTrue(text(result, R.id.tv_score_tips).startsWith("总分 7"));
    // Handing in marks the exam's status "1" in the user's progress.
    assertEquals("1", Pdu.dp.get("p.user.progress.exam.q102_qs1022.status"));

    Screens.row(Screens.lastTabList(set), 1).performClick();
    ExamCoverActivity again = Screens.next(set);
    Looping.until(() -> again.findViewById(R.id.btn_analysis).getVisibility() == View.VISIBLE);
    // A handed-in exam offers a restart and the analysis in place of a fresh start.
    assertEquals("重新开始", text(again, R.id.btn_confirm));
    again.findViewById(R.id.btn_analysis).performClick();
    DoExercisesActivity analysis = Screens.next(again);
    assertEquals(View.VISIBLE, page(analysis, 0).findViewById(R.id.statistics).getVisibility());
  }

  /**
   * A paid set's free trial chapter opens through its paper cover; its other chapters are refused until bought.
   */
  @Test
  public void trialChapterOpensThroughItsCoverAndPaidOnesAreRefused() {
    // q101 is a paid set; row 1 is its free trial chapter.
    Pdu.cmd.run(main, "openUnit://question_set?no=q101");
    QuestionSetActivity set = Screens.next(main);
    Screens.row(Screens.lastTabList(set), 1).performClick();
    Screens.popup(set, R.id.btn_start).performClick();
    ExerciseCoverActivity cover = Screens.next(set);
    assertEquals("共2题，可免费试做", text(cover, R.id.tv_des));
    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity trial = Screens.next(cover);
    assertEquals(2, trial.doExerciseAdapter.getQuestionCount());

    Map<String, Object> paid = new HashMap<>();
    paid.put("type", "qv");
    paid.put("no", "qs1012");
    paid.put("item_no", "q101");
    // The paid chapter is routed to directly, skipping the list, to prove the route itself refuses
    // it.
    ApiHelper.Companion.getInstance(set).toExercise(set.routeHelper, paid);
    Looping.until(() -> "请先购买".equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * The index of the pager page currently shown.
   */
  private static int current(DoExercisesActivity exercises) {
    return ((ViewPager2) exercises.findViewById(R.id.viewPager)).getCurrentItem();
  }

  /**
   * Notes are always read from page 1's notes list.
   */
  private static RecyclerView notes(DoExercisesActivity exercises) {
    return page(exercises, 1).findViewById(R.id.notes).findViewById(R.id.recyclerView);
  }
}
