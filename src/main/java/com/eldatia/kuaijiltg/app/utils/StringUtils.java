package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

import androidx.annotation.StringRes;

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
    return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
  }

  /**
   * 时长文本
   *
   * @param type "dhms" 天时分秒, 否则时分秒
   */
  public static String longTimeToString(String type, long millis) {
    long s = Math.max(millis, 0) / 1000;
    if ("dhms".equals(type)) {
      return String.format(Locale.CHINA, "%d天%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }
    return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
  }
}
