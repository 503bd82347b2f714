package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的卡片容器: 白色圆角背景, 阴影颜色可设置
 */
public class ShadowLayout extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setElevation(4 * density);
    }

    public void setShadowColor(int color) {
        background.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
    }
}
