package com.eldatia.kuaijiltg.app.units.mydownload;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static com.eldatia.kuaijiltg.app.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadListActivity;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyCourseActivity;
import com.eldatia.kuaijiltg.app.units.mydownload.page.DownloadCourseActivity;
import com.eldatia.kuaijiltg.app.units.mydownload.page.DownloadCourseDetailsActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private MainPage main;

  @Before
  public void signIn() {
    main = Screens.signedIn();
  }

  /**
   * Reading the started intent takes it off the page's shadow queue, so read it once per start.
   */
  private static String started(Activity from) {
    return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
  }

  /**
   * A course's finished caches list under "我的下载" with their count and size; its page plays one from its cached file
   * through a local playlist, deletes one or all, goes to the course, and both pages open the queue.
   */
  @Test
  public void myDownloads() throws IOException {
    // Waits for the queue to empty, so every video has finished caching before the cached courses
    // are counted.
    RecyclerView queue = Screens.cacheAll(Screens.videosToCache(main)).findViewById(R.id.recyclerView);
    Looping.until(() -> queue.getAdapter().getItemCount() == 0);

    MyCourseActivity mine = Screens.userCenterEntry(main, "我的课程");
    mine.findViewById(R.id.relative_cache).performClick();
    DownloadCourseActivity downloads = Screens.next(mine);
    Looping.until(() -> "我的下载".equals(text(downloads, R.id.tv_title)));
    // The "caching" button must open the queue page even with nothing left in it.
    downloads.findViewById(R.id.btn_cacheing).performClick();
    assertEquals(DownloadListActivity.class.getName(), started(downloads));
    RecyclerView courses = downloads.findViewById(R.id.recyclerView);
    assertEquals(1, courses.getAdapter().getItemCount());
    // The row and the course's details header show the same count and total size.
    assertEquals("已缓存2个视频    共2.50M", text(Screens.row(courses, 0), R.id.tv_desc));

    Screens.row(courses, 0).findViewById(R.id.linear_parent).performClick();
    DownloadCourseDetailsActivity course = Screens.next(downloads);
    Looping.until(() -> "初级会计实务精讲".equals(text(course, R.id.tv_name)));
    assertEquals("已缓存2个视频    共2.50M", text(course, R.id.tv_cache_videos));
    RecyclerView videos = course.findViewById(R.id.recyclerView);
    Screens.row(videos, 0).findViewById(R.id.linear_parent).performClick();
    VideoStudyActivity cached = Screens.next(course);
    assertEquals(View.VISIBLE, cached.findViewById(R.id.tv_cached).getVisibility());
    // The player is handed a local playlist under VIDEO_DOWNLOAD_PATH, and that playlist names the
    // cached mp4 in the same folder.
    String playlist = Config.VIDEO_DOWNLOAD_PATH + "p101/vod/s1011/v.f230.m3u8";
    assertTrue(texts(cached.findViewById(R.id.player_view)).contains("1.1 会计概念与目标\n" + playlist + "\n▶"));
    assertTrue(new String(Files.readAllBytes(Paths.get(playlist)), StandardCharsets.UTF_8)
        .contains("\n" + Config.VIDEO_DOWNLOAD_PATH + "p101/vod/s1011/s1011.mp4\n"));
    // Row 0 has been played, so deleting row 1 leaves one row.
    Screens.row(videos, 1).findViewById(R.id.img_delete_bg).performClick();
    assertEquals(1, videos.getAdapter().getItemCount());
    course.findViewById(R.id.btn_to_course).performClick();
    CourseActivity toCourse = Screens.next(course);
    Looping.until(() -> toCourse.viewModel.product != null && "p101".equals(toCourse.viewModel.product.no));

    // Confirm clears the rest and closes the page; the list page reloads only when resumed, then
    // shows its empty text.
    course.findViewById(R.id.btn_confirm).performClick();
    assertTrue(course.isFinishing());
    Screens.resume(downloads);
    Looping.until(() -> courses.getAdapter().getItemCount() == 0
        && texts(downloads.getWindow().getDecorView()).contains("暂无视频缓存"));
  }
}
