package com.eldatia.kuaijiltg.app.units.download;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadListActivity;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadPrepareActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * Downloads run against files on disk and are measured by their length in bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

  /**
   * 1 MB is 1,048,576 bytes. The product is computed as int, which fits, and is then widened to
   * long.
   */
  private static final long MB = 1024 * 1024;

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * The path is built from the fixed course p101, then the video path, then the part after the
   * first '/' with ".mp4". For example, "vod/s1011" gives "p101/vod/s1011/s1011.mp4". With no '/',
   * indexOf gives -1, so the whole name is used.
   */
  private static File file(String video) {
    return new File(Config.VIDEO_DOWNLOAD_PATH + "p101/" + video + "/" + video.substring(video.indexOf('/') + 1) + ".mp4");
  }

  /**
   * An owned course's cacheable items list in all and by chapter; the checked ones download into their files, leave
   * the queue once done and are no longer offered.
   */
  @Test
  public void cacheVideos() {
    DownloadPrepareActivity choose = Screens.videosToCache(main);
    assertEquals("选择缓存视频", text(choose, R.id.tv_title));
    assertEquals(Arrays.asList("全部", "第一章 总论"), Arrays.asList(choose.adapter.getPageTitle(0), choose.adapter.getPageTitle(1)));
    RecyclerView all = Screens.innerList(choose.getWindow().getDecorView());
    assertEquals(2, all.getAdapter().getItemCount());
    assertEquals("1.1 会计概念与目标", text(Screens.row(all, 0), R.id.tv_name));
    // The time and size are separated by four spaces.
    assertEquals("32:10    1.5M", text(Screens.row(all, 0), R.id.tv_desc));

    DownloadListActivity queue = Screens.cacheAll(choose);
    RecyclerView list = queue.findViewById(R.id.recyclerView);
    assertEquals("1.1 会计概念与目标", text(Screens.row(list, 0), R.id.tv_name));
    assertEquals(2, list.getAdapter().getItemCount());
    // Finished downloads leave the queue, so an empty queue means both are done.
    Looping.until(() -> list.getAdapter().getItemCount() == 0);
    Looping.until(() -> ShadowToast.getTextOfLatestToast().endsWith("已缓存完成"));
    // 3 * MB / 2 is 1,572,864 bytes, the "1.5M" shown in the list.
    assertEquals(3 * MB / 2, file("vod/s1011").length());
    assertEquals(MB, file("voice/s1012").length());

    DownloadPrepareActivity again = Screens.videosToCache(main);
    // Cached items are no longer offered.
    assertEquals(0, Screens.innerList(again.getWindow().getDecorView()).getAdapter().getItemCount());
  }

  /**
   * Pause all, then one row's resume: it alone goes on, from where it stopped, to the end; start all, a row's delete
   * (its file too), and delete all for a queue cached again.
   */
  @Test
  public void queueControls() {
    DownloadListActivity queue = Screens.cacheAll(Screens.videosToCache(main));
    RecyclerView list = queue.findViewById(R.id.recyclerView);
    Looping.until(() -> "全部暂停".equals(text(queue, R.id.tv_all_pause)));
    queue.findViewById(R.id.btn_all_pause).performClick();
    assertEquals("全部开始", text(queue, R.id.tv_all_pause));
    // Wait until both rows are paused before reading the file size, so the size no longer changes.
    Looping.until(() -> texts(Screens.row(list, 0)).contains("继续") && texts(Screens.row(list, 1)).contains("继续"));
    long stopped = file("vod/s1011").length();
    // A pause taken before the end leaves a partial file.
    assertTrue(stopped < 3 * MB / 2);

    Screens.row(list, 1).findViewById(R.id.btn_operate).performClick();
    // Only row 1 resumes, and it leaves the queue once done.
    Looping.until(() -> list.getAdapter().getItemCount() == 1);
    assertEquals(MB, file("voice/s1012").length());
    // The still-paused video must not have grown.
    assertEquals(stopped, file("vod/s1011").length());
    assertEquals("暂停下载", text(Screens.row(list, 0), R.id.tv_download_status));

    // The same button toggles: while showing "全部开始" it starts all.
    queue.findViewById(R.id.btn_all_pause).performClick();
    assertEquals("全部暂停", text(queue, R.id.tv_all_pause));
    Looping.until(() -> text(Screens.row(list, 0), R.id.tv_download_status).startsWith("下载中"));
    Screens.row(list, 0).findViewById(R.id.fl_delete).performClick();
    assertEquals(0, list.getAdapter().getItemCount());
    // Deleting a row also removes its partial file.
    assertFalse(file("vod/s1011").exists());

    DownloadPrepareActivity choose = Screens.videosToCache(main);
    // Only the deleted video is offered again; the finished one stays cached.
    assertEquals(1, Screens.innerList(choose.getWindow().getDecorView()).getAdapter().getItemCount());
    DownloadListActivity again = Screens.cacheAll(choose);
    again.findViewById(R.id.btn_all_remove).performClick();
    assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    // Delete all must also drop the unfinished tasks from the download module, not just from the
    // list.
    assertTrue(DownloadModule.getInstance().getAllNotCompleteTask().isEmpty());
    assertFalse(file("vod/s1011").exists());
  }

  /**
   * An unowned paid course's trial video offers only its free items to cache; once the course is bought, all of them,
   * and two equal videos that end together both leave the queue.
   */
  @Test
  public void cachesWhatTheUserMayStudy() {
    Screens.row(Screens.innerList(Screens.tab(main, "课程")), 1).performClick();
    CourseActivity course = Screens.next(main);
    Screens.row(Screens.lastTabList(course), 1).performClick();
    VideoStudyActivity trial = Screens.next(course);
    // The cache button appears only after the video page has loaded.
    Looping.until(() -> trial.findViewById(R.id.btn_video_cache).getVisibility() == View.VISIBLE);
    assertEquals("1.1 法律基础", text(trial, R.id.tv_name));
    // While the course is unowned, only its free trial item is offered.
    assertEquals(1, itemsToCache(Screens.cacheChoice(trial)));

    course.findViewById(R.id.btn_add).performClick();
    // The trial page is left open behind the checkout, so the same page is asked again after
    // buying.
    TransactionActivity checkout = Screens.loaded(course);
    PayTask.answerNextPaid();
    checkout.findViewById(R.id.btn_submit).performClick();
    Screens.next(checkout);
    DownloadPrepareActivity choose = Screens.cacheChoice(trial);
    // Once bought, both items are offered.
    assertEquals(2, itemsToCache(choose));
    RecyclerView queue = Screens.cacheAll(choose).findViewById(R.id.recyclerView);
    assertEquals(2, queue.getAdapter().getItemCount());
    // Both items are the same size, so they finish together, and both must leave the queue.
    Looping.until(() -> queue.getAdapter().getItemCount() == 0);
  }

  private static int itemsToCache(DownloadPrepareActivity choose) {
    return Screens.innerList(choose.getWindow().getDecorView()).getAdapter().getItemCount();
  }
}
