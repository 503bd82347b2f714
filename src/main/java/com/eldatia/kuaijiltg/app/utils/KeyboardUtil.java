/*
 * Hides the soft keyboard for an activity's focused view, and copies plain text to the system
 * clipboard.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

  public static void closeKeyboard(Activity activity) {
    // A null activity or no focused view leaves no window token to hide from, so the method does
    // nothing.
    View focus = activity == null ? null : activity.getCurrentFocus();
    if (focus != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Flag 0 hides the keyboard even if it was shown explicitly rather than implicitly.
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  /**
   * 复制文本到粘贴板
   */
  public static void clip(Context context, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip label is null and only the text is stored. It replaces the current primary clip.
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
  }
}
