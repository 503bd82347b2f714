/*
 * A 60-second CountDownTimer that ticks every second. Each tick disables the TextView and shows
 * the remaining seconds; onFinish enables it again with a retry label. setColor picks the text
 * colour for each phase and returns this for chaining.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时: 60 秒内显示剩余秒数且不可点击, 结束后恢复
 */
public class VerifyCodeTimerUtils extends CountDownTimer {

  private final TextView button;
  private int countingColor;
  private int readyColor;

  public VerifyCodeTimerUtils(TextView button) {
    super(60000, 1000);
    this.button = button;
    // Both colours start as the view's current text colour, so without setColor only the text and
    // enabled state change.
    countingColor = readyColor = button.getCurrentTextColor();
  }

  public VerifyCodeTimerUtils setColor(int countingColor, int readyColor) {
    this.countingColor = countingColor;
    this.readyColor = readyColor;
    return this;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    button.setEnabled(false);
    button.setTextColor(countingColor);
    // Adding 999 before dividing rounds up, so 59001 ms shows 60 and a tick with 1 ms left still
    // shows 1.
    button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
  }

  @Override
  public void onFinish() {
    button.setEnabled(true);
    button.setTextColor(readyColor);
    button.setText("重新获取");
  }
}
