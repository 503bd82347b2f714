package com.eldatia.kuaijiltg.app.units.task;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.task.dialog.AudioRecordDialog;
import com.eldatia.kuaijiltg.app.units.task.page.ClockInActivity;
import com.eldatia.kuaijiltg.app.units.task.page.TaskActivity;
import com.eldatia.kuaijiltg.app.units.task.page.TaskDetailsActivity;
import com.eldatia.kuaijiltg.app.units.task.page.TaskResultActivity;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzx.starrysky.StarrySky;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Expected dates are built from today, since the task's period runs from 3 days ago to 3 days
 * ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * The "all" tab lists the running tasks the user joined, then a divider, then those to join; ended ones are done.
   */
  @Test
  public void taskLists() {
    TaskActivity tasks = tasks();
    assertEquals("打卡任务", Screens.title(tasks));
    RecyclerView all = list(tasks);
    assertEquals(3, all.getAdapter().getItemCount());
    // Row 0 holds the name, the description, the start date (3 days ago) and the action.
    assertEquals(Arrays.asList("每日一练打卡", "每天完成一套练习题并写下心得", LocalDate.now().minusDays(3).toString(), "去打卡"),
        texts(Screens.row(all, 0)));
    // The divider row holds only its label.
    assertEquals(Arrays.asList("以下打卡任务可加入"), texts(Screens.row(all, 1)));
    assertEquals("加入打卡", text(Screens.row(all, 2), R.id.tv_handle));

    ((TabLayout) tasks.findViewById(R.id.tabLayout)).getTabAt(3).select();
    RecyclerView done = list(tasks);
    assertEquals(Arrays.asList("考前冲刺打卡", "已完成"), Arrays.asList(text(Screens.row(done, 0), R.id.tv_name),
        text(Screens.row(done, 0), R.id.tv_handle)));
  }

  /**
   * A task's details: period, content, frequency, make-up rule, the days checked in, and today's check-in open.
   */
  @Test
  public void taskDetails() throws IOException {
    TaskDetailsActivity details = details(0);
    assertEquals("任务详情", Screens.title(details));
    assertEquals("每日一练打卡", text(details, R.id.tv_title));
    // Today −3 to today +3 is 7 days, matching the 7 check-ins.
    assertEquals(LocalDate.now().minusDays(3) + " 至 " + LocalDate.now().plusDays(3), text(details, R.id.tv_income));
    assertEquals("打卡次数：7次", text(details, R.id.tv_task_frequency));
    assertEquals("是否补卡：允许补卡", text(details, R.id.tv_task_make_up));
    assertEquals("已累计打卡1/7天", text(details, R.id.tv_clock_tips));
    RecyclerView days = details.findViewById(R.id.recyclerView);
    // Row n is start + n days. Row 2 is yesterday and missed, and row 3 is today, still open.
    assertEquals(Arrays.asList("未打卡", "已打卡", "未打卡", "待打卡", "待打卡"), Arrays.asList(
        text(Screens.row(days, 0), R.id.tv_clock_status), text(Screens.row(days, 1), R.id.tv_clock_status),
        text(Screens.row(days, 2), R.id.tv_clock_status), text(Screens.row(days, 3), R.id.tv_clock_status),
        text(Screens.row(days, 4), R.id.tv_clock_status)));
    assertEquals("立即打卡", text(details, R.id.btn_clock));
    assertTrue(details.findViewById(R.id.btn_clock).isEnabled());

    details.findViewById(R.id.tv_task_rank).performClick();
    WebActivity rank = Screens.next(details);
    // The rank page's content comes from the url inside the page's JSON parameter.
    assertTrue(Screens.fetch(JSONObject.parseObject(rank.baseUnit.param).getString("url")).contains("练题小白 1天（我）"));

    // A past day not checked in opens its make-up check-in
    Screens.row(days, 2).performClick();
    ClockInActivity makeUp = Screens.next(details);
    // Row 2 is start + 2 = today − 1, so the make-up page is titled with yesterday's date.
    LocalDate yesterday = LocalDate.now().minusDays(1);
    assertEquals(yesterday.getMonthValue() + "月" + yesterday.getDayOfMonth() + "日打卡", Screens.title(makeUp));
  }

  /**
   * A task to join is joined by tapping it: its details open, and the list shows it among the running ones.
   */
  @Test
  public void joinATask() {
    TaskActivity tasks = tasks();
    RecyclerView all = list(tasks);
    Screens.row(all, 2).performClick();
    TaskDetailsActivity details = Screens.next(tasks);
    // The details fill in after loading, so the title is read only once the tips are shown.
    Looping.until(() -> text(details, R.id.tv_clock_tips).length() > 0);
    assertEquals("21天早起背单词", text(details, R.id.tv_title));
    assertEquals("已累计打卡0/21天", text(details, R.id.tv_clock_tips));
    // After joining, both tasks are running, so the divider and the to-join row go and 3 rows
    // become 2.
    Looping.until(() -> all.getAdapter().getItemCount() == 2);
    assertEquals("去打卡", text(Screens.row(all, 1), R.id.tv_handle));
  }

  /**
   * An empty check-in is refused; photos picked, and more added with "+", go with the text, and the day is done.
   */
  @Test
  public void checkInWithTextAndPhotos() throws Exception {
    TaskDetailsActivity details = details(0);
    ClockInActivity clockIn = clockIn(details);
    LocalDate today = LocalDate.now();
    assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日打卡", Screens.title(clockIn));
    clockIn.findViewById(R.id.btn_clock_in).performClick();
    Looping.until(() -> "请填写打卡内容".equals(ShadowToast.getTextOfLatestToast()));

    // The media rows are 0 photos, 1 video and 2 audio.
    Screens.row(clockIn.findViewById(R.id.recyclerView), 0).performClick();
    pick(clockIn, "a.jpg", "b.jpg");
    GridView grid = clockIn.findViewById(R.id.gridView);
    assertEquals(View.VISIBLE, grid.getVisibility());
    // 2 photos plus the trailing "+" cell gives 3. Adding one more photo makes 4.
    assertEquals(3, grid.getAdapter().getCount());
    // The picker opens once in 800 ms: a user's next tap comes later than that
    Thread.sleep(800);
    // The "+" cell is the last one, index 2 here. It is built from the adapter rather than taken
    // from the laid-out grid.
    grid.getAdapter().getView(2, null, grid).findViewById(R.id.itemImage_image_add).performClick();
    pick(clockIn, "c.jpg");
    assertEquals(4, grid.getAdapter().getCount());
    Screens.type(clockIn, R.id.edit_content, "做完了第二章");
    submit(details, clockIn);
    assertEquals("今日已完成", text(details, R.id.btn_clock));

    RecyclerView mine = records(details, 1);
    assertEquals("做完了第二章", text(Screens.row(mine, 0), R.id.tv_content));
    // The record shows 3 photos because the "+" cell is not sent.
    assertEquals(3, ((GridView) Screens.row(mine, 0).findViewById(R.id.gridView)).getAdapter().getCount());
  }

  /**
   * A video picked for the check-in plays when tapped and goes with it.
   */
  @Test
  public void checkInWithVideo() throws Exception {
    TaskDetailsActivity details = details(0);
    ClockInActivity clockIn = clockIn(details);
    Screens.row(clockIn.findViewById(R.id.recyclerView), 1).performClick();
    pick(clockIn, "clip.mp4");
    View video = clockIn.findViewById(R.id.relative_video);
    assertEquals(View.VISIBLE, video.getVisibility());
    // The tag holds the picked file's path, and tapping the video passes that path on as "url".
    assertTrue(((String) video.getTag()).endsWith("clip.mp4"));
    video.performClick();
    assertEquals(video.getTag(), shadowOf(clockIn).getNextStartedActivity().getStringExtra("url"));
    submit(details, clockIn);

    RecyclerView mine = records(details, 1);
    assertEquals(View.VISIBLE, Screens.row(mine, 0).findViewById(R.id.relative_video).getVisibility());
  }

  /**
   * A recording goes with the check-in once the microphone is allowed; it plays back and can be paused.
   */
  @Test
  public void checkInWithAudio() {
    // 30_000 ms shows as "00:30".
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    // Granted before the dialog opens, since recording is expected only once the microphone is
    // allowed.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    TaskDetailsActivity details = details(0);
    ClockInActivity clockIn = clockIn(details);
    Screens.row(clockIn.findViewById(R.id.recyclerView), 2).performClick();
    AudioRecordDialog dialog = Screens.popup(clockIn, AudioRecordDialog.class);
    // The first tap starts recording and shows the record panel.
    dialog.findViewById(R.id.btn_record_start).performClick();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_record).getVisibility());
    // A second tap on the same button hands the recording to the page, which then shows it.
    dialog.findViewById(R.id.btn_record_start).performClick();

    View audio = clockIn.findViewById(R.id.frame_audio);
    Looping.until(() -> audio.getVisibility() == View.VISIBLE && "00:30".equals(text(clockIn, R.id.tv_audio_total_time)));
    // The recording plays at once, so its button pauses it.
    Looping.until(() -> StarrySky.with().isPlaying());
    clockIn.findViewById(R.id.btn_audio_play).performClick();
    assertTrue(StarrySky.with().isPaused());
    submit(details, clockIn);

    RecyclerView mine = records(details, 1);
    assertEquals(View.VISIBLE, Screens.row(mine, 0).findViewById(R.id.frame_audio).getVisibility());
  }

  /**
   * A task's records list everyone's check-ins newest first, or the user's own.
   */
  @Test
  public void recordsOfATask() {
    RecyclerView all = records(details(0), 0);
    assertEquals(2, all.getAdapter().getItemCount());
    assertEquals("学霸小李", text(Screens.row(all, 0), R.id.tv_user_name));
    assertEquals("练题小白", text(Screens.row(all, 1), R.id.tv_user_name));
    // The user's own record shows no like control. The other user's record comes first.
    assertEquals(View.GONE, Screens.row(all, 1).findViewById(R.id.linear_like).getVisibility());
  }

  /**
   * Liking another user's check-in adds to its count on the server; liking it again takes the like back.
   */
  @Test
  public void likeARecord() {
    RecyclerView all = records(details(0), 0);
    // Each count is checked again after a pull-down reload, so it must come from the server, not
    // only from the row.
    assertEquals("2", text(Screens.row(all, 0), R.id.tv_like_number));
    Screens.row(all, 0).findViewById(R.id.linear_like).performClick();
    Looping.until(() -> "3".equals(text(Screens.row(all, 0), R.id.tv_like_number)));
    Screens.pullDownAndReload(standIn.server, all, "task/task_result_record");
    Looping.until(() -> "3".equals(text(Screens.row(all, 0), R.id.tv_like_number)));

    Screens.row(all, 0).findViewById(R.id.linear_like).performClick();
    Looping.until(() -> "2".equals(text(Screens.row(all, 0), R.id.tv_like_number)));
    Screens.pullDownAndReload(standIn.server, all, "task/task_result_record");
    Looping.until(() -> "2".equals(text(Screens.row(all, 0), R.id.tv_like_number)));
  }

  private static TaskActivity tasks() {
    return Screens.userCenterEntry(Screens.signedIn(), "打卡任务");
  }

  /**
   * The list of the tab shown, once loaded.
   */
  private static RecyclerView list(Activity activity) {
    // Waits for a non-empty list so callers can index rows straight away.
    RecyclerView list = Screens.innerList(activity.getWindow().getDecorView());
    Looping.until(() -> list.getAdapter().getItemCount() > 0);
    return list;
  }

  /**
   * The details of the task at this row of the "all" tab, once the days checked in are shown.
   */
  private static TaskDetailsActivity details(int row) {
    // Opens a fresh task list each time, from a new sign-in.
    TaskActivity tasks = tasks();
    Screens.row(list(tasks), row).performClick();
    TaskDetailsActivity details = Screens.next(tasks);
    Looping.until(() -> text(details, R.id.tv_clock_tips).length() > 0);
    return details;
  }

  private static ClockInActivity clockIn(TaskDetailsActivity details) {
    details.findViewById(R.id.btn_clock).performClick();
    return Screens.next(details);
  }

  /**
   * Hands these files back from the gallery that the page opened, as the picker does.
   */
  private static void pick(Activity page, String... names) throws IOException {
    // Fails unless the last tap opened the gallery.
    ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
    assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
    ArrayList<LocalMedia> picked = new ArrayList<>();
    for (String name : names) {
      // Each file is written with its own name as content, so the real path handed back exists.
      File file = new File(page.getCacheDir(), name);
      Files.write(file.toPath(), name.getBytes());
      LocalMedia media = new LocalMedia();
      media.setRealPath(file.getPath());
      picked.add(media);
    }
    shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
        new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    Looping.until(() -> true);
  }

  /**
   * Sends the check-in, and hands its result back to the details, which show the day checked in.
   */
  private static void submit(TaskDetailsActivity details, ClockInActivity clockIn) {
    clockIn.findViewById(R.id.btn_clock_in).performClick();
    // The page finishes only once the check-in is accepted.
    Looping.until(clockIn::isFinishing);
    Screens.back(details, clockIn);
    Looping.until(() -> "今日已完成".equals(text(details, R.id.btn_clock)));
  }

  /**
   * The list of this tab of the task's records (all, mine), once loaded.
   */
  private static RecyclerView records(TaskDetailsActivity details, int tab) {
    details.findViewById(R.id.btn_clock_result).performClick();
    TaskResultActivity records = Screens.next(details);
    assertEquals("打卡记录", Screens.title(records));
    ((TabLayout) records.findViewById(R.id.tabLayout)).getTabAt(tab).select();
    return list(records);
  }
}
