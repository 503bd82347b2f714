/*
 * A TextView that puts tag labels before its content. Each tag is padded with one space on each
 * side and drawn with Theme's primary colour as background and white text, followed by the
 * unstyled content.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.util.List;

/**
 * 文字前带主题色标签的 TextView
 */
@SuppressLint("AppCompatCustomView")
public class TagTextView extends TextView {

  public TagTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * @param tags 显示在内容之前的标签, 可为 null
   */
  public void setContentAndTag(String content, List<String> tags) {
    SpannableStringBuilder text = new SpannableStringBuilder();
    if (tags != null) {
      for (String tag : tags) {
        // start is taken before appending, so both spans cover exactly this tag and its two
        // padding spaces.
        int start = text.length();
        text.append(" ").append(tag).append(" ");
        // Colours are read through Theme on each call, so a server override of primary or white
        // applies to text set afterwards.
        text.setSpan(new BackgroundColorSpan(Theme.instance().color(R.color.primary)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Theme.instance().color(R.color.white)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    // The content itself gets no spans. With null or empty tags, the view shows just the content.
    setText(text.append(content));
  }
}
