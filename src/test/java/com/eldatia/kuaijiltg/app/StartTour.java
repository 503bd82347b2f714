package com.eldatia.kuaijiltg.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.units.portal.page.LoginActivity;
import com.eldatia.kuaijiltg.app.units.startup.page.StartupActivity;
import com.eldatia.kuaijiltg.app.widget.ControlGroup;
import com.eldatia.kuaijiltg.app.widget.adapter.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * The README's start command: the stand-in server, then the app from StartupActivity, following its own commands,
 * printing what each screen shows and saving a screenshot of each in target/tour/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

  /**
   * Counts screenshots across both launches, so the file names sort in the order the screens were
   * shown.
   */
  private int shots;

  @Test
  public void tour() throws Exception {
    StandInServer server = new StandInServer().start(0);
    Config.SERVER_URL = server.url();
    System.out.println("stand-in server at " + server.url());
    System.out.println("== first launch ==");
    follow(Robolectric.buildActivity(StartupActivity.class).setup().get());
    System.out.println("== second launch ==");
    // The second launch sees the state the first one left behind, so it takes the later-launch
    // path instead of the guide.
    follow(Robolectric.buildActivity(StartupActivity.class).setup().get());
    System.out.println("server calls: " + server.calls());
    server.stop();
  }

  /**
   * Shows the screen, lets its replies land, presses its start or reload button once they do, then follows the screen
   * it opens.
   */
  private void follow(Activity activity) throws Exception {
    while (activity != null) {
      // The screen is copied to a local variable that is never reassigned, so the lambdas below
      // can capture it.
      Activity screen = activity;
      View reload = screen.findViewById(R.id.btn_reload);
      TextView welcome = screen.findViewById(R.id.tv_login_welcome);
      ControlGroup tabs = screen.findViewById(R.id.controlGroup);
      // Waits until the screen has settled: it is finishing, it has started another screen, it has
      // tabs, its reload button is showing or its welcome text is filled. peekNextStartedActivity
      // leaves the intent in place for the read below.
      Looping.until(() -> screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null || tabs != null
          || reload != null && reload.getVisibility() == View.VISIBLE || welcome != null && welcome.length() > 0);
      show(screen);
      if (screen instanceof LoginActivity) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText("13800000000");
        ((TextView) screen.findViewById(R.id.et_password)).setText("demo1234");
        screen.findViewById(R.id.btn_login).performClick();
        // Signing in is complete once the profile id in the pool is no longer empty.
        Looping.until(() -> !Pdu.dp.get("p.user.profile.id").isEmpty());
        System.out.println("  signed in as " + Pdu.dp.get("p.user.profile.nickname"));
      }
      ViewPager pager = screen.findViewById(R.id.viewPager);
      for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
        tabs.getTab(i).performClick();
        Looping.until(() -> true);
        System.out.println("  tab " + tabs.getTab(i).getText());
        show(screen);
      }
      // Goes to the last guide page before pressing the button. A screen that is already finishing
      // is not pressed.
      if (!screen.isFinishing() && pager != null && reload != null) {
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        show(screen);
        screen.findViewById(R.id.btn_reload).performClick();
      }
      for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Pdu.cmd")) {
        System.out.println("  command runner: " + log.msg);
      }
      // Cleared so that the next screen prints only its own command-runner lines.
      ShadowLog.clear();
      // Takes the intent that was started. If there is none, the tour ends.
      Intent next = shadowOf(screen).getNextStartedActivity();
      activity = next == null ? null
          : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName(), true,
          getClass().getClassLoader()).asSubclass(Activity.class), next).setup().get();
    }
  }

  private void show(Activity activity) throws IOException {
    View root = activity.getWindow().getDecorView();
    // On the main screen only the current tab's page is read, not the whole window.
    List<String> texts = Screens.texts(activity instanceof MainPage ? currentTab((MainPage) activity) : root);
    ViewPager pager = activity.findViewById(R.id.viewPager);
    System.out.println("[" + activity.getClass().getSimpleName() + "]" + (activity.isFinishing() ? " (finished)" : "")
        + (pager != null ? " page " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount() : "")
        + " shows: " + texts);
    System.out.println("  c.dpstatus.updated=" + Pdu.dp.get("c.dpstatus.updated"));
    File file = new File("target/tour/" + ++shots + "-" + activity.getClass().getSimpleName() + ".png");
    file.getParentFile().mkdirs();
    // A view that has not been laid out has a width or height of 0, and createBitmap rejects sizes
    // of 0 or less, so the bitmap is at least 1 by 1.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("  screenshot " + file);
  }

  /** The page of the main screen's current tab. */
  private static View currentTab(MainPage main) {
    ViewPager pager = main.findViewById(R.id.viewPager);
    // requireView throws unless the current tab's fragment has already created its view.
    return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
  }
}
