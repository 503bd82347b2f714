package com.eldatia.kuaijiltg.app.utils.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import com.eldatia.kuaijiltg.app.utils.DisplayUtil;

public class ThemeShapeUtils {

  /**
   * @param radius 圆角, dp
   */
  public static Drawable getRoundDrawable(Context context, int radius, @ColorInt int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
    drawable.setColor(color);
    return drawable;
  }
}
