package com.eldatia.kuaijiltg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.units.startup.page.StartupActivity;
import com.eldatia.kuaijiltg.app.units.startup_first.page.StartupFirstActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

  @Rule
  public final StandIn standIn = new StandIn();

  /**
   * First launch: the guide's four pages, the pool filled from the server, the start button running its command.
   */
  @Test
  public void firstLaunchShowsGuideAndFillsPool() {
    // The guide is reached only through a fresh install; see firstLaunch.
    StartupFirstActivity guide = firstLaunch();
    ViewPager pager = guide.findViewById(R.id.viewPager);
    assertEquals(4, pager.getAdapter().getCount());
    TextView start = guide.findViewById(R.id.btn_reload);
    // The pool is checked only once the start label shows.
    Looping.until(() -> "立即开始".equals(start.getText().toString()));
    assertTrue(Long.parseLong(Pdu.dp.get("c.dpstatus.updated")) > 0);
    assertTrue(Pdu.dp.get("c.container.main").startsWith("["));

    // Index 3 is the fourth and last page, where the start button's container is visible.
    pager.setCurrentItem(3);
    assertEquals(View.VISIBLE, guide.findViewById(R.id.fl_container).getVisibility());
    start.performClick();
    assertTrue(guide.isFinishing());
  }

  /**
   * Later launch: startup/init and its command; offline, the reload button carries on once the server is back.
   */
  @Test
  public void laterLaunchCallsInitAndReloadsWhenOffline() throws Exception {
    // The first launch is run through to the end, so the StartupActivity built next is a later
    // launch.
    TextView start = firstLaunch().findViewById(R.id.btn_reload);
    Looping.until(() -> "立即开始".equals(start.getText().toString()));

    // The port is kept so the restarted server is back at the URL the app already holds.
    int port = standIn.server.port();
    standIn.server.stop();
    StartupActivity later = Robolectric.buildActivity(StartupActivity.class).setup().get();
    View reload = later.findViewById(R.id.btn_reload);
    Looping.until(() -> reload.getVisibility() == View.VISIBLE);
    assertFalse(later.isFinishing());

    standIn.server = new StandInServer().start(port);
    reload.performClick();
    Looping.until(later::isFinishing);
    // This server is new and its call list starts empty, so call 0 is the first request after the
    // reload.
    assertEquals("startup/init", standIn.server.calls().get(0));
  }

  private StartupFirstActivity firstLaunch() {
    StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
    // Takes the started intent and hands it on, so the guide receives its extras.
    Intent next = shadowOf(startup).getNextStartedActivity();
    assertEquals(StartupFirstActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(startup.isFinishing());
    // The startup screen must already be finishing, or the back stack would still hold it under
    // the guide.
    return Robolectric.buildActivity(StartupFirstActivity.class, next).setup().get();
  }
}
