package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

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
        // Must be called before any height is reported.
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
        int navBar = 0;
        // Stable insets exist from API 23. On older versions the navigation bar is not subtracted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = rootView.getRootWindowInsets();
            if (insets != null) {
                navBar = insets.getStableInsetBottom();
            }
        }
        // For example, root 2000, visible bottom 1200 and nav bar 120 give 680. The result is
        // clamped at 0.
        int covered = Math.max(0, rootView.getHeight() - visible.bottom - navBar);
        // Only changes are reported. height starts at 0, so nothing fires until something is
        // covered.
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
