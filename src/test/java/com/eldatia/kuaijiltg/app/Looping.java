package com.eldatia.kuaijiltg.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Replies come back on a worker thread and are posted to the main looper: idle it until they land, letting the main
 * looper's clock follow the time waited so that layout passes and delayed messages run as on a device.
 */
public final class Looping {

  public static void until(BooleanSupplier condition) {
    until(condition, Duration.ofSeconds(5));
  }

  public static void until(BooleanSupplier condition, Duration atLeast) {
    // Polls every 25 ms, so 5 s gives at most 200 rounds. It stops early once the condition holds.
    for (long i = 0; i < atLeast.toMillis() / 25 && !condition.getAsBoolean(); i++) {
      // Moves the looper clock by the same time as the real sleep, so delayed messages fire.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // A last idle runs anything posted in the final round before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("condition not met in time", condition.getAsBoolean());
  }
}
