package com.eldatia.kuaijiltg.app.units.history;

import static com.eldatia.kuaijiltg.app.Screens.option;
import static com.eldatia.kuaijiltg.app.Screens.page;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.cover.ExamCoverActivity;
import com.eldatia.kuaijiltg.app.units.history.page.HistoryCourseActivity;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * A chapter practised now shows this week with its record, an earlier video under earlier; the row opens the
   * product, its button resumes the practice, and the video of a course not owned opens the course and the video.
   */
  @Test
  public void thisWeekAndEarlier() {
    // Handing in a wrong answer in a chapter creates this week's study record.
    Screens.handInAWrongAnswer(main);

    HistoryCourseActivity history = Screens.userCenterEntry(main, "学习记录");
    assertEquals("学习记录", Screens.title(history));
    RecyclerView week = history.findViewById(R.id.recyclerView_week);
    RecyclerView other = history.findViewById(R.id.recyclerView_other);
    Looping.until(() -> week.getAdapter().getItemCount() == 1);
    View chapter = Screens.row(week, 0);
    assertEquals("经济法基础每日一练", text(chapter, R.id.tv_name));
    assertEquals("第一章 总论练习", text(chapter, R.id.tv_item_name));
    assertEquals("已练：1/20        巩固：0/1", text(chapter, R.id.tv_item_desc));
    // A tap on the row opens the product page; the row's button resumes the practice instead.
    chapter.performClick();
    assertEquals(QuestionSetActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    chapter.findViewById(R.id.btn_handle).performClick();
    DoExercisesActivity resumed = Screens.next(history);
    assertEquals(6, resumed.doExerciseAdapter.getQuestionCount());

    View video = Screens.row(other, 0);
    assertEquals("经济法基础冲刺班", text(video, R.id.tv_name));
    assertEquals("32:10    0%", text(video, R.id.tv_item_desc));
    video.findViewById(R.id.btn_handle).performClick();
    // The button starts two activities, the video first and then the course. Each
    // getNextStartedActivity call takes the next one in start order, so these two asserts cannot
    // be swapped.
    assertEquals(VideoStudyActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    assertEquals(CourseActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * An exam handed in shows in the history, and its button opens the exam's cover with its paper and product.
   */
  @Test
  public void examOpensItsCover() {
    QuestionSetActivity set = Screens.ownedSet(main);
    // Row 1 of the set's last tab is the exam.
    Screens.row(Screens.lastTabList(set), 1).performClick();
    ExamCoverActivity cover = Screens.next(set);
    // The cover's button reads 开始答题 only once the paper has loaded, so clicking earlier would not
    // start the exam.
    Looping.until(() -> "开始答题".equals(text(cover, R.id.btn_confirm)));
    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity exam = Screens.next(cover);
    // Answering one question and then going back leaves the exam with a record; wait until the
    // page closes.
    option(page(exam, 0), 0).performClick();
    exam.onBackPressed();
    Looping.until(exam::isFinishing);

    HistoryCourseActivity history = Screens.userCenterEntry(main, "学习记录");
    RecyclerView week = history.findViewById(R.id.recyclerView_week);
    Looping.until(() -> week.getAdapter().getItemCount() == 1);
    assertEquals("经济法基础模拟考试", text(Screens.row(week, 0), R.id.tv_item_name));
    Screens.row(week, 0).findViewById(R.id.btn_handle).performClick();
    Intent opened = shadowOf(history).getNextStartedActivity();
    assertEquals(ExamCoverActivity.class.getName(), opened.getComponent().getClassName());
    // The cover gets the paper under "no" and its product under "pno".
    assertEquals("qs1022", opened.getStringExtra("no"));
    assertEquals("q102", opened.getStringExtra("pno"));
  }
}
