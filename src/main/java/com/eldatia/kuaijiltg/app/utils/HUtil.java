/*
 * Text helpers: trimmed text of a view, regex checks for an 11-digit number starting with 1 and
 * for an unsigned decimal, and an input filter for money amounts.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.text.InputFilter;
import android.widget.EditText;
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

  /**
   * 是否为不带符号的数字, 如 12 或 12.5
   */
  public static boolean isNumber(String text) {
    return text != null && text.matches("\\d+(\\.\\d+)?");
  }

  /**
   * 输入框只接受最多两位小数的金额
   */
  public static void setLimitInputDecimal(EditText editText) {
    editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
      // Rebuilds the text the field would hold after this edit: the kept text before dstart, the
      // inserted slice, then the kept text after dend. The pattern is therefore checked against
      // the whole result, not just the typed characters.
      String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
      // Returning null keeps the edit and returning an empty string drops it. With "12.3" shown,
      // typing "4" gives "12.34" and is kept, while a further "5" gives "12.345" and is dropped.
      return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }});
  }
}
