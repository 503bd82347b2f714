package com.eldatia.kuaijiltg.app.units.wrongs;

import static com.eldatia.kuaijiltg.app.Screens.option;
import static com.eldatia.kuaijiltg.app.Screens.page;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.point.page.PointActivity;
import com.eldatia.kuaijiltg.app.units.wrongs.page.WrongsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrongsTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * Each test starts signed in, on the main page.
   */
  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A chapter's wrong answer waits under its question set and chapter; practising the waiting ones and answering
   * right consolidates it.
   */
  @Test
  public void byQuestionSet() {
    // This creates the one wrong answer that the counts below follow.
    Screens.handInAWrongAnswer(main);

    WrongsActivity wrongs = Screens.reportCard(main, R.id.fl_mistake);
    RecyclerView sets = Screens.innerList(wrongs.getWindow().getDecorView());
    // One question set holding that answer: none consolidated, one waiting.
    Looping.until(() -> sets.getAdapter().getItemCount() == 1);
    assertEquals("经济法基础每日一练", text(Screens.row(sets, 0), R.id.tv_name));
    assertEquals("0", text(Screens.row(sets, 0), R.id.tv_consolidate));
    assertEquals("1", text(Screens.row(sets, 0), R.id.tv_wait_consolidate));
    // Chapters stay folded until the set's fold button is tapped. They turn visible in the
    // background.
    Screens.row(sets, 0).findViewById(R.id.btn_fold).performClick();
    Looping.until(() -> Screens.row(sets, 0).findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
    RecyclerView chapters = Screens.row(sets, 0).findViewById(R.id.recycler_view);
    assertEquals("第一章 总论练习", text(Screens.row(chapters, 0), R.id.tv_name));

    // The waiting count opens a practice of only the waiting questions, here one.
    DoExercisesActivity waiting = practise(wrongs, Screens.row(chapters, 0), R.id.linear_wait_consolidate);
    assertEquals(1, waiting.doExerciseAdapter.getQuestionCount());
    // For the questions used here, option 0 is right and option 1 is wrong, as the counts in both
    // tests show.
    option(page(waiting, 0), 0).performClick();
    // The counts change only after returning to the wrongs page, so the test leaves first and then
    // waits.
    Screens.leave(waiting, wrongs);
    Looping.until(() -> "1".equals(text(Screens.row(sets, 0), R.id.tv_consolidate)));
    assertEquals("0", text(Screens.row(sets, 0), R.id.tv_wait_consolidate));
  }

  /**
   * A knowledge point's wrong answer waits under the subject's point; answered right it is consolidated, and answered
   * wrong again in the consolidated practice it waits once more.
   */
  @Test
  public void byKnowledgePoint() {
    // Answering option 1 on the first point's question makes the wrong answer this test follows.
    PointActivity points = Screens.userCenterEntry(main, "知识点练习");
    Screens.row(points.findViewById(R.id.recyclerView), 0).findViewById(R.id.btn_exercise).performClick();
    DoExercisesActivity exercises = Screens.next(points);
    option(page(exercises, 0), 1).performClick();
    Screens.leave(exercises, points);

    WrongsActivity wrongs = Screens.reportCard(main, R.id.fl_mistake);
    ((XTabLayout) wrongs.findViewById(R.id.tabLayout)).getTabAt(1).select();
    assertEquals("初级会计实务", text(wrongs, R.id.tv_subject_name));
    RecyclerView tree = Screens.innerList(wrongs.getWindow().getDecorView());
    assertEquals("第一章 会计概述", text(Screens.row(tree, 0), R.id.tv_name));
    assertEquals("1", text(Screens.row(tree, 0), R.id.tv_wait_consolidate));

    DoExercisesActivity waiting = practise(wrongs, Screens.row(tree, 0), R.id.linear_wait_consolidate);
    option(page(waiting, 0), 0).performClick();
    Screens.leave(waiting, wrongs);
    Looping.until(() -> "1".equals(text(Screens.row(tree, 0), R.id.tv_consolidate)));
    assertEquals("0", text(Screens.row(tree, 0), R.id.tv_wait_consolidate));

    // The consolidated count opens the consolidated questions. A wrong answer there moves the item
    // back to waiting.
    DoExercisesActivity consolidated = practise(wrongs, Screens.row(tree, 0), R.id.linear_consolidate);
    option(page(consolidated, 0), 1).performClick();
    Screens.leave(consolidated, wrongs);
    Looping.until(() -> "1".equals(text(Screens.row(tree, 0), R.id.tv_wait_consolidate)));
    assertEquals("0", text(Screens.row(tree, 0), R.id.tv_consolidate));
  }

  /**
   * Taps a row's consolidated or waiting count and returns the practice that it opens.
   */
  private static DoExercisesActivity practise(WrongsActivity wrongs, View row, int count) {
    // count is the id of the count view to tap, R.id.linear_wait_consolidate or
    // R.id.linear_consolidate.
    row.findViewById(count).performClick();
    return Screens.next(wrongs);
  }
}
