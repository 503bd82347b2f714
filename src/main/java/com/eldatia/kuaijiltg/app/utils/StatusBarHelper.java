/*
 * Colours the status bar through the StatusBarUtil library, picks the icon colour from the
 * brightness of the bar colour, and sizes placeholder views to the system status bar height. On
 * API 23 and up the icon colour follows isDarkColor; below that the icon colour is not set and a
 * translucent overlay is drawn instead.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.jaeger.library.StatusBarUtil;

public class StatusBarHelper {

    @ColorInt
    public static final int Translucent = 0xFFFFFF9B;//透明

    public static void setStatusBar(Activity activity, @ColorInt int colorInt) {
        // 大于23使用新的方法，兼容低版本的方法使用老的
        if (Build.VERSION.SDK_INT >= 23) {
            // Only this exact value selects the see-through bar; any other int is drawn as a
            // colour.
            if (colorInt == Translucent) {
                // 透明色使用浅色字体
                StatusBarUtil.setTranslucentForImageView(activity, 0, null);
                setDarkStatusIcon(activity, false);
            } else {
                // 设置状态栏颜色
                StatusBarUtil.setColor(activity, colorInt, 0);
                // 判断是否为亮色，设置不同颜色的字体
                setDarkStatusIcon(activity, !isDarkColor(colorInt));
            }
        } else {
            // Below API 23 the alpha argument is 55 rather than 0, and setDarkStatusIcon is not
            // called.
            if (colorInt == Translucent) {
                // 透明色使用浅色
                StatusBarUtil.setTranslucentForImageView(activity, 55, null);
            } else {
                // 其他颜色使用浅色
                StatusBarUtil.setColor(activity, colorInt, 55);
            }
        }
    }

    public static void setDarkStatusIcon(Activity activity, boolean bDark) {
        // android 6.0+版本之后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                // bDark true sets the light-status-bar flag, which draws dark icons; false clears
                // it, which gives light icons.
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    //linearlayout 0  relativelayout 1
    public static final int LINEAR = 0;
    public static final int RELATIVE = 1;

    /**
     * layout must match the parent of statusView, LINEAR or RELATIVE, or the cast throws
     * ClassCastException; any other value leaves the view unchanged.
     */
    public static void setStatusBarViewHeight(Context context, int layout, View statusView) {
        switch (layout) {
            case LINEAR:
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
                linearLayoutParams.height = getStatusBarHeight(context);
                statusView.setLayoutParams(linearLayoutParams);
                break;
            case RELATIVE:
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
                relativeLayoutParams.height = getStatusBarHeight(context);
                statusView.setLayoutParams(relativeLayoutParams);
                break;
        }

    }

    /**
     * Treats the view as a child of a LinearLayout.
     */
    public static void setStatusBarViewHeight(View stateBar) {
        setStatusBarViewHeight(stateBar.getContext(), LINEAR, stateBar);
    }

    /**
     * Also expects LinearLayout params; height is in pixels.
     */
    public static void setStatusBarViewHeight(View statusView,int height) {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        linearLayoutParams.height = height;
        statusView.setLayoutParams(linearLayoutParams);

    }

    /**
     * 获取title高度：statuheight + title = height
     */
    public static int getStatusTitleBarHeight(Context context) {
        // Adds a 50 dp title bar, converted to pixels by DisplayUtil.dip2px, to the system status
        // bar height.
        return getStatusBarHeight(context) + DisplayUtil.dip2px(context, 50);
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns it in whole
        // pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 颜色是否深色
     */
    public static boolean isDarkColor(@ColorInt int color) {
        // Translucent counts as dark, which agrees with setStatusBar giving it light icons.
        if (color == Translucent) {
            return true;
        }

        // Weighted luma of the RGB bytes, with alpha masked off; for example, pure red 0xFFFF0000
        // gives 255 × 0.299 ≈ 76, below 192, so it counts as dark and gets light icons, while
        // white gives 255 and gets dark icons.
        int grayLevel = (int) (((color & 0x00ff0000) >> 16) * 0.299 + ((color & 0x0000ff00) >> 8) * 0.587 + (color & 0x000000ff) * 0.114);
        return grayLevel < 192;
    }
}
