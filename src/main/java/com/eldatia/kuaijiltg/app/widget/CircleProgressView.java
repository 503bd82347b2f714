/*
 * Draws a progress ring in three layers: a wide base ring, a round-capped progress arc starting at
 * the top, and a filled dot at the arc's end. Widths and the dot size are held in dp and
 * multiplied by density when drawing. Each setter calls invalidate. The shared paint switches to
 * FILL for the dot and returns to STROKE afterwards.
 */
package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 学习报告的进度环: 细底环与阴影环之上画百分比进度弧, 弧的末端有一个圆点
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int firstProgressColor = 0xFF3F7CF6;
    private int dotColor = 0xFFFFFFFF;
    /**
     * These widths and the dot diameter are dp values; density is applied in onDraw.
     */
    private float firstProgressWidth = 13;
    private float shadowWidth = 3;
    private float maxProgressWidth = 5;
    private float dotDiameter = 8;
    private int firstProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density is read once at construction and reused on every draw.
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFirstProgressColor(int color) {
        firstProgressColor = color;
        invalidate();
    }

    public void setFirstProgressWidth(float width) {
        firstProgressWidth = width;
        invalidate();
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
        invalidate();
    }

    public void setMaxProgressWidth(float width) {
        maxProgressWidth = width;
        invalidate();
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setDotDiameter(float diameter) {
        dotDiameter = diameter;
        invalidate();
    }

    /**
     * 进度百分比, 0-100
     */
    public void setFirstProgress(int progress) {
        // Clamped to 0..100, so 150 stores 100 and -5 stores 0.
        firstProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public int getFirstProgress() {
        return firstProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the default widths the inset is (13 + 3) / 2 = 8dp. That covers half of the 13dp
        // progress stroke (6.5dp) and half of the 8dp base ring (4dp), so neither is clipped.
        float inset = (firstProgressWidth + shadowWidth) * density / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x1A000000);
        // The base ring width is maxProgressWidth plus shadowWidth, which is 8dp with the
        // defaults.
        paint.setStrokeWidth((maxProgressWidth + shadowWidth) * density);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(firstProgressColor);
        paint.setStrokeWidth(firstProgressWidth * density);
        // 3.6 degrees per percent, so 25 sweeps 90 degrees and 100 sweeps a full circle.
        float sweep = 3.6f * firstProgress;
        canvas.drawArc(oval, -90, sweep, false, paint);
        // The angle of the arc's end, measured from the positive x axis with canvas y growing
        // downward. At 25% it is 0 radians, which puts the dot at the right edge.
        double end = Math.toRadians(sweep - 90);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
        // Finds the point on the oval at that angle, using half the width and half the height as
        // radii, so the dot stays on the arc even in non-square views.
        canvas.drawCircle(oval.centerX() + (float) (oval.width() / 2 * Math.cos(end)),
                oval.centerY() + (float) (oval.height() / 2 * Math.sin(end)), dotDiameter * density / 2, paint);
        // Restores STROKE because the paint is reused by the next onDraw, which sets width and
        // colour but not style.
        paint.setStyle(Paint.Style.STROKE);
    }
}
