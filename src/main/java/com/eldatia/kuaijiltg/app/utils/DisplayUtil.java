/*
 * Converts between dp and pixels and reads the display size in pixels, using the display metrics
 * of the given context's resources, read fresh on each call.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

public class DisplayUtil {

  public static int dip2px(Context context, float dp) {
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
    // 4dp at density 2.75 is 11.0 + 0.5, which casts to 11, and 3dp is 8.25 + 0.5, which casts to
    // 8.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getWindowWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getWindowHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  /** 手机屏幕高度 */
  public static int getMobileHeight(Context context) {
    return getWindowHeight(context);
  }

  public static int px2dip(Context context, int px) {
    return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
