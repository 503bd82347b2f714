package com.eldatia.kuaijiltg.app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖动把手上下移动, 改变目标视图的高度 (不小于 0)
 */
public class StackViewTouchListener implements View.OnTouchListener {
  private final View handle;
  private final View target;
  /** 按下时的手指位置和目标高度 */
  private float downY;
  private int downHeight;

  public StackViewTouchListener(View handle, View target) {
    this.handle = handle;
    this.target = target;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getRawY();
        downHeight = target.getHeight();
        handle.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      case MotionEvent.ACTION_MOVE:
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = Math.max(0, Math.round(downHeight + event.getRawY() - downY));
        target.setLayoutParams(params);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        return true;
      default:
        return false;
    }
  }
}
