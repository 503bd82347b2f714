package com.eldatia.kuaijiltg.app.units.special_exam;

import static com.eldatia.kuaijiltg.app.Screens.option;
import static com.eldatia.kuaijiltg.app.Screens.page;
import static com.eldatia.kuaijiltg.app.Screens.row;
import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.SheetDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity;
import com.eldatia.kuaijiltg.app.units.special_exam.page.SpecialCoverActivity;
import com.eldatia.kuaijiltg.app.units.special_exam.page.SpecialGroupActivity;
import com.eldatia.kuaijiltg.app.units.special_exam.viewmodel.ExamAlarmHelper;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;
import com.eldatia.kuaijiltg.app.utils.ApiHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialExamTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * The home block's group lists its exams by state. The open one starts, is left and continued with its progress,
   * is handed in, and then offers its analysis and its ranking page with the user's score marked.
   */
  @Test
  public void takeAnOpenExam() throws IOException {
    SpecialGroupActivity group = group();
    assertEquals("2026初级会计全真模考", Screens.title(group));
    RecyclerView exams = group.findViewById(R.id.recyclerView);
    // Rows 0, 1 and 2 are open, not begun and over. cover(1) and cover(2) rely on this order.
    assertEquals(Arrays.asList("开始考试", "暂未开始", "未参与"), Arrays.asList(text(row(exams, 0), R.id.btn_start),
        text(row(exams, 1), R.id.btn_start), text(row(exams, 2), R.id.btn_start)));
    row(exams, 0).findViewById(R.id.btn_start).performClick();
    SpecialCoverActivity cover = Screens.next(group);
    assertEquals("全真模考第一场", text(cover, R.id.tv_special_title));
    assertEquals("考试已开始", text(cover, R.id.tv_countdown_tips));
    // The joined count arrives from the server after the page opens, so the test waits for it.
    Looping.until(() -> "0人已参与".equals(text(cover, R.id.tv_join_number)));

    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity exam = Screens.next(cover);
    option(page(exam, 0), 0).performClick();
    // Leaving after one answer keeps the progress at 1 of 4 and counts the user as joined.
    Screens.leave(exam, cover);
    Looping.until(() -> "继续考试".equals(text(cover, R.id.btn_confirm)));
    assertTrue(text(cover, R.id.tv_progress_tips).startsWith("答题进度：1/4"));
    Looping.until(() -> "1人已参与".equals(text(cover, R.id.tv_join_number)));

    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity going = Screens.next(cover);
    // Menu item 1 opens the answer sheet. Its submit asks for a confirmation before handing in.
    Screens.menu(going, 1).performClick();
    Screens.popup(going, SheetDialog.class).findViewById(R.id.btn_submit).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
    Screens.next(going);
    // The cover shows the handed-in state only after it resumes.
    Screens.resume(cover);
    Looping.until(() -> "查看解析".equals(text(cover, R.id.btn_confirm)));
    // The user is the only participant, so ranks 1.
    assertEquals("1", Pdu.dp.get("p.user.progress.special.e1.ranking"));
    cover.findViewById(R.id.btn_confirm).performClick();
    DoExercisesActivity analysis = Screens.next(cover);
    assertEquals(View.VISIBLE, page(analysis, 0).findViewById(R.id.statistics).getVisibility());

    cover.findViewById(R.id.btn_look_score).performClick();
    WebActivity ranking = Screens.next(cover);
    // The ranking page is fetched from the URL its web view loaded. The user's line carries the
    // stored score and "（我）".
    String url = shadowOf((WebView) ranking.findViewById(R.id.webView)).getLastLoadedUrl();
    String score = Pdu.dp.get("p.user.progress.special.e1.score");
    assertTrue(Screens.fetch(url).contains("<li>练题小白 " + score + "分（我）</li>"));
  }

  /**
   * An exam not begun takes a registration once, counted by the server; its calendar reminder asks for the calendar
   * permission, then adds the event to the device's calendar and takes it out again.
   */
  @Test
  public void registerAndRemind() {
    SpecialCoverActivity cover = cover(1);
    assertEquals("报名", text(cover, R.id.btn_confirm));
    assertTrue(text(cover, R.id.tv_countdown_tips).matches("距离考试还有\\d+天"));
    Looping.until(() -> "0人已报名".equals(text(cover, R.id.tv_join_number)));
    cover.findViewById(R.id.btn_confirm).performClick();
    Looping.until(() -> "1人已报名".equals(text(cover, R.id.tv_join_number)));
    // The button is disabled right after registering, so a second tap cannot send again.
    assertFalse(cover.findViewById(R.id.btn_confirm).isEnabled());
    Screens.resume(cover);
    Looping.until(() -> "已报名，等待考试开始".equals(text(cover, R.id.btn_confirm)));
    // A second booking sent straight to the API is answered "您已报名", and the count stays at 1.
    cover.doApi("special_exam/bookExam", "{\"id\":\"e2\",\"qv_no\":\"se1\"}", (ApiResult) null);
    Looping.until(() -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
    Looping.until(() -> "1人已报名".equals(text(cover, R.id.tv_join_number)));

    SwitchCompat alarm = cover.findViewById(R.id.switch_alarm);
    assertEquals(View.VISIBLE, cover.findViewById(R.id.linear_alarm).getVisibility());
    // Without the calendar permission, the first tap leaves the switch off and only asks for the
    // permission.
    alarm.performClick();
    assertFalse(alarm.isChecked());
    assertTrue(Arrays.asList(shadowOf(cover).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.WRITE_CALENDAR));
    // With the permission granted and one calendar available, the next tap can insert the event.
    shadowOf(cover.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    ShadowContentResolver calendar = shadowOf(cover.getContentResolver());
    calendar.setCursor(Calendars.CONTENT_URI, new BaseCursor() { // the device's one calendar, id 1
      @Override
      public boolean moveToFirst() {
        return true;
      }

      @Override
      public long getLong(int column) {
        return 1;
      }

      @Override
      public void close() {
      }
    });
    alarm.performClick();
    // The event's title is the app prefix plus the exam title.
    ShadowContentResolver.InsertStatement event = calendar.getInsertStatements().stream()
        .filter(insert -> insert.getUri().equals(Events.CONTENT_URI)).findFirst().get();
    assertEquals("快记练题狗-全真模考第二场", event.getContentValues().getAsString(Events.TITLE));
    assertTrue(ExamAlarmHelper.getInstance().isCheck("e2"));
    // Turning the reminder off deletes the event by that same title.
    alarm.performClick();
    assertFalse(ExamAlarmHelper.getInstance().isCheck("e2"));
    assertEquals("快记练题狗-全真模考第二场", calendar.getDeleteStatements().get(0).getSelectionArgs()[0]);
  }

  /**
   * An exam that is over can no longer be taken, only retaken: a retake left unfinished is offered to continue with
   * its answers.
   */
  @Test
  public void retakeAnExamThatIsOver() {
    SpecialCoverActivity cover = cover(2);
    assertEquals("考试已结束", text(cover, R.id.tv_countdown_tips));
    // An exam that is over hides its start button. Starting it through ApiHelper anyway is refused
    // with a toast.
    assertEquals(View.GONE, cover.findViewById(R.id.btn_confirm).getVisibility());
    Map<String, Object> start = new HashMap<>();
    start.put("type", "special");
    start.put("item_no", "e3");
    start.put("no", "se1");
    start.put("mode", "1");
    ApiHelper.Companion.getInstance(cover).toExercise(cover.routeHelper, start);
    Looping.until(() -> "考试已结束".equals(ShadowToast.getTextOfLatestToast()));

    assertEquals("我要补考", text(cover, R.id.btn_re_special));
    cover.findViewById(R.id.btn_re_special).performClick();
    DoExercisesActivity retake = Screens.next(cover);
    option(page(retake, 0), 0).performClick();
    Screens.leave(retake, cover);
    // The progress key joins exam and set, as in e3_se1. Status "0" after leaving means the retake
    // is unfinished.
    assertEquals("0", Pdu.dp.get("p.user.progress.exam.e3_se1.status"));
    Looping.until(() -> "继续补考".equals(text(cover, R.id.btn_re_special)));
    cover.findViewById(R.id.btn_re_special).performClick();
    DoExercisesActivity going = Screens.next(cover);
    // The continued retake keeps the option already chosen on the first question.
    assertTrue(going.doExerciseAdapter.getQuestions().get(0).isCheckOptions());
  }

  /**
   * The exam group of the home tab's special block.
   */
  private SpecialGroupActivity group() {
    RecyclerView blocks = Screens.tab(main, "首页").findViewById(R.id.recyclerView);
    // The loop has no bound: it ends only when a home block holds the group's title.
    for (int i = 0; ; i++) {
      if (Screens.texts(row(blocks, i)).contains("2026初级会计全真模考")) {
        Screens.tap(row(blocks, i).findViewById(R.id.recyclerView), "2026初级会计全真模考");
        return Screens.next(main);
      }
    }
  }

  /**
   * The cover of the group's exam at this position.
   */
  private SpecialCoverActivity cover(int position) {
    SpecialGroupActivity group = group();
    // Position 0 is open, 1 not yet begun, 2 over.
    row(group.findViewById(R.id.recyclerView), position).findViewById(R.id.btn_start).performClick();
    return Screens.next(group);
  }
}
