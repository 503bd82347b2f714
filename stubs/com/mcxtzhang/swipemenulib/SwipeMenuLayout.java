// Stand-in for SwipeDelMenuLayout (com.mcxtzhang.swipemenulib), not served by Maven Central: the first child fills the
// row; the others are menu buttons beyond its right edge, shown by swiping the row left and hidden by swiping it back.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {

  private final int touchSlop;
  private float downX;
  private int downScrollX;
  private boolean dragging;

  public SwipeMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    View content = getChildAt(0);
    content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    int height = content.getMeasuredHeight();
    for (int i = 1; i < getChildCount(); i++) {
      getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
      left += child.getMeasuredWidth();
    }
  }

  private int menuWidth() {
    int width = 0;
    for (int i = 1; i < getChildCount(); i++) {
      width += getChildAt(i).getMeasuredWidth();
    }
    return width;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
      downScrollX = getScrollX();
      dragging = false;
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
      dragging = true;
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        return true;
      case MotionEvent.ACTION_MOVE:
        scrollTo(Math.max(0, Math.min(menuWidth(), downScrollX + Math.round(downX - event.getX()))), 0);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Snaps open or shut at once, judged only by whether the scroll passed half the menu
        // width; the library animates the scroll and also takes the fling speed into account.
        scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
        dragging = false;
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
