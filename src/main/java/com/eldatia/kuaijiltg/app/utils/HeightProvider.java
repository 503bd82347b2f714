package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度监听: 窗口可见区域之下被遮住的高度有变化时回调, 收起时为 0
 */
public class HeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private HeightListener listener;
    private int height;

    public HeightProvider(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public HeightProvider init() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int covered = Math.max(0, rootView.getHeight() - visible.bottom);
        if (covered != height) {
            height = covered;
            if (listener != null) {
                listener.onHeightChanged(covered);
            }
        }
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
