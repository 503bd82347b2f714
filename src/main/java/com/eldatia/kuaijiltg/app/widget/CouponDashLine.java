package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

/**
 * 优惠券的分隔虚线: 两端画出与页面同色的半圆缺口
 */
public class CouponDashLine extends DashLineView {
    private final Paint notchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CouponDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param notchColor 缺口的颜色, 即券外的背景色
     * @param dashColor  虚线的颜色
     */
    public void setTheme(@ColorInt int notchColor, @ColorInt int dashColor) {
        notchPaint.setColor(notchColor);
        setDashColor(dashColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (getHeight() > getWidth()) {
            canvas.drawCircle(radius, 0, radius, notchPaint);
            canvas.drawCircle(radius, getHeight(), radius, notchPaint);
        } else {
            canvas.drawCircle(0, radius, radius, notchPaint);
            canvas.drawCircle(getWidth(), radius, radius, notchPaint);
        }
    }
}
