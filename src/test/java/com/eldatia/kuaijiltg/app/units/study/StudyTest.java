package com.eldatia.kuaijiltg.app.units.study;

import static com.eldatia.kuaijiltg.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.dl7.player.media.IjkPlayerView;
import com.eldatia.kuaijiltg.app.Looping;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.Screens;
import com.eldatia.kuaijiltg.app.StandIn;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadPrepareActivity;
import com.eldatia.kuaijiltg.app.units.study.page.EbookStudyActivity;
import com.eldatia.kuaijiltg.app.units.study.page.LiveStudyActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VoiceStudyActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric runs each test on the JVM. The row indices used below (1 video, 2 audio, 5 handout,
 * 6 live lesson) are positions in the course's last tab, so any change to the catalogue's order
 * moves them.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

  @Rule
  public final StandIn standIn = new StandIn();

  private CourseActivity course;
  private RecyclerView catalogue;

  /**
   * Every test starts from the catalogue of a course the signed-in user owns, so lessons open
   * without a checkout.
   */
  @Before
  public void openOwnedCourse() {
    course = Screens.ownedCourse(Screens.signedIn());
    catalogue = Screens.lastTabList(course);
  }

  /**
   * A video of the catalogue shows its name, its catalogue and notes tabs, and plays; the time watched is queued every
   * 5 s, reaches the server with the next call, and the video opened again goes on from there. A phone call pauses
   * it until hung up, and its cache button offers the course's videos with this one checked.
   */
  @Test
  public void watchAVideoAndGoOnFromThere() {
    Screens.row(catalogue, 1).performClick();
    VideoStudyActivity video = Screens.next(course);
    Looping.until(() -> "1.1 会计概念与目标".equals(text(video, R.id.tv_name)));
    XTabLayout tabs = video.findViewById(R.id.tabLayout);
    assertEquals("目录", tabs.getTabAt(0).getText().toString());
    assertEquals("讲义", tabs.getTabAt(1).getText().toString());
    IjkPlayerView player = video.findViewById(R.id.player_view);
    String titleAndSource = "1.1 会计概念与目标\n" + standIn.server.url() + "video/s1011.mp4\n";
    assertTrue(Screens.texts(player).contains(titleAndSource + "▶"));

    // The key is read before waiting, because watched() and the final check both look up the queue
    // under this same key.
    String queue = video.viewModel.curSubmitProgressPath;
    // queued every 5 s of real time, while the player's position runs on the main looper's clock, which may lag it
    Looping.until(() -> watched(queue) > 0, Duration.ofSeconds(12));
    // This is taken before the call pauses playback, so the resume check compares against time
    // already queued.
    int watched = watched(queue);
    TelephonyManager phone = video.getSystemService(TelephonyManager.class);
    // The broadcast is delivered on the main looper, so the looper is idled before the call state
    // is set.
    video.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
    // The player's texts end with the title, the source and a state glyph. Ringing flips the
    // glyph, and going idle flips it back.
    assertTrue(Screens.texts(player).contains(titleAndSource + "❚❚"));
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertTrue(Screens.texts(player).contains(titleAndSource + "▶"));

    video.findViewById(R.id.btn_video_cache).performClick();
    Intent cache = shadowOf(video).getNextStartedActivity();
    assertEquals(DownloadPrepareActivity.class.getName(), cache.getComponent().getClassName());
    assertEquals("s1011", cache.getStringExtra("checkId"));
    video.finish();
    Screens.row(catalogue, 1).performClick();
    VideoStudyActivity again = Screens.next(course);
    IjkPlayerView resumed = again.findViewById(R.id.player_view);
    // Position is in ms and watched is in seconds. For example, 5 s queued means the reopened
    // video must reach at least 5000 ms.
    Looping.until(() -> resumed.getCurPosition() >= watched * 1000);
    // Reopening sent the queued time with its call, so the queue is left empty.
    assertEquals("", Pdu.dp.get(queue));
  }

  /**
   * A practice in the video's catalogue asks whether to start it, and the video stays open while it asks.
   */
  @Test
  public void practiseFromTheVideosCatalogue() {
    Screens.row(catalogue, 1).performClick();
    VideoStudyActivity video = Screens.next(course);
    Looping.until(() -> "1.1 会计概念与目标".equals(text(video, R.id.tv_name)));
    RecyclerView videoCatalogue = Screens.innerList(video.getWindow().getDecorView());
    // Row 3 of the video's own catalogue is a practice.
    Screens.row(videoCatalogue, 3).performClick();
    Screens.popup(video, R.id.btn_start).performClick();
    assertFalse(video.isFinishing());
    Looping.until(() -> standIn.server.calls().contains("do_exercises/getQuestion"));
  }

  /**
   * Seconds queued for s1011, or 0 when nothing is queued. Once the queue is non-empty, it must
   * hold datas.s1011.times.
   */
  private static int watched(String queue) {
    String queued = Pdu.dp.get(queue);
    return queued.isEmpty() ? 0 : JSON.parseObject(queued).getJSONObject("datas").getJSONObject("s1011").getIntValue("times");
  }

  /**
   * A live lesson's chat room joins the room (its tab counts the members), tells it that the user came, and sends and
   * shows the user's messages.
   */
  @Test
  public void chatInALiveLesson() {
    Screens.row(catalogue, 6).performClick();
    LiveStudyActivity live = Screens.next(course);
    XTabLayout tabs = live.findViewById(R.id.tabLayout);
    // The tabs appear only after the room is joined, so the count is checked before tab 0 is read.
    Looping.until(() -> tabs.getTabCount() > 0 && "互动 (1)".equals(tabs.getTabAt(0).getText().toString()));
    RecyclerView chat = live.findViewById(R.id.recyclerView);
    // The only row at first is the room's notice that the user joined.
    Looping.until(() -> chat.getAdapter().getItemCount() == 1);
    assertEquals("练题小白 加入直播互动", text(Screens.row(chat, 0), R.id.tv_text));

    EditText message = live.findViewById(R.id.edit_message);
    message.setText("老师好");
    message.onEditorAction(EditorInfo.IME_ACTION_SEND);
    Looping.until(() -> chat.getAdapter().getItemCount() == 2);
    assertEquals("练题小白", text(Screens.row(chat, 1), R.id.tv_name));
    assertEquals("老师好", text(Screens.row(chat, 1), R.id.tv_text));
    // The input is cleared once the message is sent.
    assertEquals("", message.getText().toString());
  }

  /**
   * An audio lesson plays at once; its button pauses and plays it again, the buttons go 15 s on and back, and the
   * seek bar moves it.
   */
  @Test
  public void listenToAnAudioLesson() {
    // Every source reports 760_000 ms, which is 760 s = 12 min 40 s, the "12:40" expected below.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(760_000, 0));
    Screens.row(catalogue, 2).performClick();
    VoiceStudyActivity voice = Screens.next(course);
    assertEquals("音频学习", Screens.title(voice));
    Looping.until(() -> "1.2 会计要素音频".equals(text(voice, R.id.tv_name)));
    MediaPlayer player = voice.player.mediaPlayer;
    assertTrue(player.isPlaying());
    Looping.until(() -> "12:40".equals(text(voice, R.id.tv_seek_max)));

    voice.findViewById(R.id.btn_start).performClick();
    assertFalse(player.isPlaying());
    voice.findViewById(R.id.btn_start).performClick();
    assertTrue(player.isPlaying());
    Bundle dragTo = new Bundle();
    // Progress is given in ms, so 60_000 puts the audio at 60 s.
    dragTo.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 60_000);
    voice.findViewById(R.id.seekBar).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, dragTo);
    Looping.until(() -> player.getCurrentPosition() >= 60_000);
    voice.findViewById(R.id.btn_advance_15).performClick();
    // 60 s plus 15 s gives at least 75 s.
    Looping.until(() -> player.getCurrentPosition() >= 75_000);
    voice.findViewById(R.id.btn_back_15).performClick();
    // Playback keeps running, so only "below 75 s" is checked, not an exact position.
    Looping.until(() -> player.getCurrentPosition() < 75_000);
  }

  /**
   * A handout opens in the reader once its PDF is fetched, one page a leaf.
   */
  @Test
  public void readAHandout() {
    Screens.row(catalogue, 5).performClick();
    EbookStudyActivity ebook = Screens.next(course);
    assertEquals("第一章 讲义", Screens.title(ebook));
    ViewPager pages = ebook.findViewById(R.id.pdfViewPager);
    // The adapter stays null until the PDF is fetched. The handout has 3 pages.
    Looping.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
    assertTrue(Screens.texts(pages).contains("1 / 3"));
  }
}
