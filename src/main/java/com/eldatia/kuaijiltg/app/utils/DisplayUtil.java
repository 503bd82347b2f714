package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

public class DisplayUtil {

  public static int dip2px(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getWindowWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
