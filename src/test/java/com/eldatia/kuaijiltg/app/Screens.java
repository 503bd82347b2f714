package com.eldatia.kuaijiltg.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.units.startup.page.StartupActivity;

import org.robolectric.Robolectric;

/**
 * Moves through the app's screens as a user does: each started activity is built from the intent the app started.
 */
public final class Screens {

  /**
   * A first launch: the guide, its start button, and the screen that the button's command opens.
   */
  public static Activity throughGuide() {
    Activity guide = next(Robolectric.buildActivity(StartupActivity.class).setup().get());
    TextView start = guide.findViewById(R.id.btn_reload);
    Looping.until(() -> "立即开始".equals(start.getText().toString()));
    start.performClick();
    return next(guide);
  }

  /**
   * The activity that this one started last, created and resumed.
   */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T next(Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertNotNull("no screen was opened", intent);
    try {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      return (T) Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }
}
