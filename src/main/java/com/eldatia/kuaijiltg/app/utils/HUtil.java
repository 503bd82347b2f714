package com.eldatia.kuaijiltg.app.utils;

import android.widget.TextView;

public class HUtil {

  /**
   * 控件中去掉首尾空白的文字
   */
  public static String ValueOf(TextView view) {
    return view.getText().toString().trim();
  }

  /**
   * 是否为 11 位手机号码
   */
  public static boolean hasMobile(String mobile) {
    return mobile != null && mobile.matches("1\\d{10}");
  }
}
