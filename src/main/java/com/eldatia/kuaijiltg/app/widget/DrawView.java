package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿纸: 手指画线, 可撤销、恢复、清空
 */
public class DrawView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<Stroke> strokes = new ArrayList<>();
  /** 撤销的笔画, 最后撤销的在末尾 */
  private final List<Stroke> undone = new ArrayList<>();
  private int paintColor = 0xFF333333;
  private Stroke current;

  private static class Stroke {
    final Path path = new Path();
    final int color;

    Stroke(int color) {
      this.color = color;
    }
  }

  public DrawView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
  }

  /** 之后画的笔画的颜色 */
  public void setPaintColor(int color) {
    paintColor = color;
  }

  public void undo() {
    if (!strokes.isEmpty()) {
      undone.add(strokes.remove(strokes.size() - 1));
      invalidate();
    }
  }

  public void redo() {
    if (!undone.isEmpty()) {
      strokes.add(undone.remove(undone.size() - 1));
      invalidate();
    }
  }

  public void clear() {
    strokes.clear();
    undone.clear();
    current = null;
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        getParent().requestDisallowInterceptTouchEvent(true);
        current = new Stroke(paintColor);
        current.path.moveTo(x, y);
        // 画了新笔画, 撤销的就不能再恢复
        undone.clear();
        strokes.add(current);
        break;
      case MotionEvent.ACTION_MOVE:
        if (current != null) {
          current.path.lineTo(x, y);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (current != null) {
          current.path.lineTo(x, y);
          current = null;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        current = null;
        break;
      default:
        return true;
    }
    invalidate();
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (Stroke stroke : strokes) {
      paint.setColor(stroke.color);
      canvas.drawPath(stroke.path, paint);
    }
  }
}
