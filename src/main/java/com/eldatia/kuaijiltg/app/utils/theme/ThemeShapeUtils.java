/*
 * Builds shape drawables, state drawables and tint lists for views, converting dp sizes with
 * DisplayUtil.dip2px. Methods taking @ColorRes resolve colours through Theme, so server overrides
 * apply; methods taking @ColorInt use the value as given. Each call returns a new drawable, so
 * changing one view's drawable does not affect another.
 */
package com.eldatia.kuaijiltg.app.utils.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.SwitchCompat;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;

public class ThemeShapeUtils {

  /**
   * @param radius 圆角, dp
   */
  public static Drawable getRoundDrawable(Context context, int radius, @ColorInt int color) {
    GradientDrawable drawable = new GradientDrawable();
    // The radius is given in dp and converted here; for example, 8dp at density 3 becomes 24px.
    drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
    drawable.setColor(color);
    return drawable;
  }

  /**
   * 主题色的圆角矩形
   */
  public static Drawable getRound(Context context, int radius, @ColorRes int color) {
    return getRoundDrawable(context, radius, Theme.instance().color(color));
  }

  /**
   * 右侧圆角的主题色矩形, 如优惠券的操作区
   */
  public static Drawable getRightRound(Context context, int radius, @ColorRes int color) {
    float r = DisplayUtil.dip2px(context, radius);
    GradientDrawable drawable = new GradientDrawable();
    // Radii come as (x, y) pairs in the order top-left, top-right, bottom-right, bottom-left, so
    // only the two right corners are rounded.
    drawable.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
    drawable.setColor(Theme.instance().color(color));
    return drawable;
  }

  /**
   * 上方圆角的背景, 如优惠券详情的头部
   */
  public static Drawable getCouponBg(Context context, @ColorInt int color) {
    float r = DisplayUtil.dip2px(context, 10);
    GradientDrawable drawable = new GradientDrawable();
    // In the same order, the top-left and top-right corners are rounded at 10dp and the bottom
    // corners stay square.
    drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
    drawable.setColor(color);
    return drawable;
  }

  /**
   * 主题色的圆形
   */
  public static Drawable getCircle(@ColorRes int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    drawable.setColor(Theme.instance().color(color));
    return drawable;
  }

  /**
   * 反馈类型标签: 选中时主题色描边, 否则灰色描边
   */
  public static Drawable getFeedBackLabel(Context context) {
    StateListDrawable drawable = new StateListDrawable();
    // The selected entry must come before the empty state set, because StateListDrawable uses the
    // first matching entry and the empty set matches every state.
    drawable.addState(new int[]{android.R.attr.state_selected}, getLabel(context, Theme.instance().color(R.color.primary)));
    drawable.addState(new int[]{}, getLabel(context, Theme.instance().color(R.color.common999)));
    return drawable;
  }

  private static Drawable getLabel(Context context, @ColorInt int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(DisplayUtil.dip2px(context, 4));
    // Only a 1dp stroke is set, with no fill colour, so the inside of the label is transparent.
    drawable.setStroke(DisplayUtil.dip2px(context, 1), color);
    return drawable;
  }

  /**
   * 带透明度的颜色
   *
   * @param alpha 0 ~ 1
   */
  @ColorInt
  public static int getTranColor(@ColorRes int color, float alpha) {
    int value = Theme.instance().color(color);
    // alpha 0.5 becomes Math.round(127.5) = 128. The resource colour's own alpha is replaced, not
    // multiplied.
    return Color.argb(Math.round(alpha * 255), Color.red(value), Color.green(value), Color.blue(value));
  }

  /**
   * 颜色的 #RRGGBB 形式（用于 Html 的 font color）
   */
  public static String toHexEncoding(@ColorInt int color) {
    // Masking drops alpha, and %06X pads with zeros, so the result always has six hex digits; for
    // example, 0xFF112233 gives "#112233".
    return String.format("#%06X", color & 0xFFFFFF);
  }

  /**
   * 开关打开时为主题色
   */
  public static void setSwitchColor(SwitchCompat switchCompat) {
    // The checked state comes first and the empty fallback second, matching the order of the
    // colour arrays below.
    int[][] states = {{android.R.attr.state_checked}, {}};
    switchCompat.setThumbTintList(new ColorStateList(states, new int[]{Theme.instance().color(R.color.primary), Color.WHITE}));
    // The checked track uses primary at half alpha (128), and the unchecked track uses the divider
    // colour.
    switchCompat.setTrackTintList(new ColorStateList(states, new int[]{getTranColor(R.color.primary, 0.5f), Theme.instance().color(R.color.divider)}));
  }

  /**
   * 描边圆角矩形
   *
   * @param width 描边宽, dp
   */
  public static Drawable getStrokeRoundDrawable(Context context, int radius, int width, @ColorInt int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
    // Both the radius and the stroke width are in dp.
    drawable.setStroke(DisplayUtil.dip2px(context, width), color);
    return drawable;
  }

  /**
   * 左右渐变的圆角矩形, 如多选题漏选的选项
   */
  public static Drawable getGradientRound(Context context, int radius, @ColorInt int[] colors) {
    // Colours are spread evenly from left to right; GradientDrawable needs at least two of them.
    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
    return drawable;
  }

  /**
   * 带透明度的颜色（颜色值）
   *
   * @param alpha 0 ~ 1
   */
  @ColorInt
  public static int getTranColor1(@ColorInt int color, float alpha) {
    // Same arithmetic as getTranColor, applied to a colour value that is already resolved.
    return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * 材料题的拖动条: 上方圆角
   */
  public static Drawable getDrag(Context context, @ColorInt int color) {
    // Same shape as getCouponBg, with 10dp top corners and square bottom corners.
    return getCouponBg(context, color);
  }

  /**
   * 图标着色
   */
  public static void tintImage(ImageView imageView, @ColorInt int color) {
    ThemeModel.Companion.tintImage(imageView, color);
  }
}
