/*
 * String helpers: timestamps formatted and parsed with a pattern in Locale.CHINA, millisecond
 * durations as clock text, a coloured span over a range, and DecimalFormat output. generateTime
 * hands durations of an hour or more to longTimeToString.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

  public static String getString(Context context, @StringRes int id) {
    return context.getString(id);
  }

  /**
   * @param millis 毫秒时间戳
   */
  public static String conversionTime(long millis, String pattern) {
    // A new SimpleDateFormat is made per call, so callers never share one formatter. The device's
    // default time zone applies.
    return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
  }

  /**
   * @return 毫秒时间戳, 无法解析时为 0
   */
  public static long conversionTime(String time, String pattern) {
    try {
      return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    } catch (ParseException | NullPointerException e) {
      return 0;
    }
  }

  /**
   * 时长文本
   *
   * @param type "dhms" 天时分秒, 否则时分秒
   */
  public static String longTimeToString(String type, long millis) {
    // Negative input counts as zero, and milliseconds are truncated to whole seconds, so 1999 ms
    // counts as 1 second.
    long s = Math.max(millis, 0) / 1000;
    if ("dhms".equals(type)) {
      // For example, 90061000 ms is 90061 s, which gives "1天01:01:01". Without "dhms", hours do
      // not wrap at 24, so the same value gives "25:01:01".
      return String.format(Locale.CHINA, "%d天%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }
    return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
  }

  /**
   * 把 [start, end) 的文字改为指定颜色
   */
  public static CharSequence changeColor(String text, int start, int end, @ColorInt int color) {
    SpannableString span = new SpannableString(text);
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge.
    // setSpan throws when start or end lies outside the text, which toColorSpan avoids by
    // clamping.
    span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return span;
  }

  /**
   * 用时文本: 不足一小时为 分:秒, 否则 时:分:秒
   */
  public static String generateTime(long millis) {
    long s = Math.max(millis, 0) / 1000;
    // For example, 125000 ms gives "02:05", while 3600000 ms falls through to "01:00:00".
    if (s < 3600) {
      return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
    // Passing "" selects the hours-minutes-seconds branch, which does not wrap hours at 24.
    return longTimeToString("", millis);
  }

  /**
   * 按格式输出数字, 如 "##0" 取整
   */
  public static String double2String(String pattern, Number number) {
    // A new DecimalFormat is made per call with the device locale's symbols, so the decimal
    // separator follows that locale.
    return new DecimalFormat(pattern).format(number);
  }

  /**
   * 保留两位小数, 如金额
   */
  public static String double2String(double number) {
    // DecimalFormat rounds HALF_EVEN by default, so 0.125, which is exact in binary, becomes
    // "0.12".
    return double2String("0.00", number);
  }
}
