package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 参与嵌套滑动的 WebView: 竖直拖动先交给外层滑动容器, 外层未全部消耗时由网页滚动
 */
public class NestedScrollWebView extends WebView {

  private final int[] consumed = new int[2];
  private final int[] offset = new int[2];
  private int lastY;

  public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setNestedScrollingEnabled(true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int y = (int) event.getRawY();
    int dy = lastY - y;
    lastY = y;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        startNestedScroll(SCROLL_AXIS_VERTICAL);
        break;
      case MotionEvent.ACTION_MOVE:
        if (dy != 0 && dispatchNestedPreScroll(0, dy, consumed, offset) && consumed[1] == dy) {
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        stopNestedScroll();
        break;
    }
    return super.onTouchEvent(event);
  }
}
