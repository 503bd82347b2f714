package com.eldatia.kuaijiltg.app.widget;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.eldatia.kuaijiltg.app.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TimeRunTextViewTest {

  /**
   * The exam cover reloads itself when its countdown ends: the end comes once, on the main thread, where views may
   * change.
   */
  @Test
  public void countdownEndsOnceOnTheMainThread() {
    TimeRunTextView view = new TimeRunTextView(RuntimeEnvironment.getApplication());
    List<Thread> ends = new CopyOnWriteArrayList<>();
    view.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
      @Override
      public void onTimeStart() {
      }

      @Override
      public void onTimeEnd() {
        ends.add(Thread.currentThread());
      }
    });
    view.countdown(1000);
    Looping.until(() -> !ends.isEmpty());
    assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), ends);
  }
}
