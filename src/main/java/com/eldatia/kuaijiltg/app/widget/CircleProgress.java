/*
 * Draws a ring-shaped progress: a base ring around the full circle, then an arc in
 * finishedStrokeColor from 12 o'clock covering progress/max. The setters store the value and call
 * invalidate, so onDraw recomputes the arc from the current fields on the next frame.
 */
package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度: 灰色底环上按 progress/max 画出已完成的弧
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int finishedStrokeColor = 0xFF3F7CF6;
    private int max = 100;
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 2dp, converted with the display density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke width, because the stroke is centred on the oval's edge and
        // would otherwise be clipped at the view bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(finishedStrokeColor);
        // An angle of -90 starts the arc at the top, since 0 degrees points right. progress is
        // capped at max, and a max of 0 or less draws no arc. For example, progress 30 with max
        // 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * Math.min(progress, max) / max, false, paint);
    }
}
