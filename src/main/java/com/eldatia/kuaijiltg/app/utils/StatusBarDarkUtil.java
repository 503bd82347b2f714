/*
 * Switches the status bar between dark and light icons by trying three ways in turn: MIUI extra
 * window flags and Meizu layout flags, both reached by reflection, then the standard
 * light-status-bar visibility flag from API 23. Each vendor attempt swallows every exception, so
 * on a device without those hidden fields or methods it does nothing and the next attempt still
 * runs.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkUtil {
    public static void setStatusBarDarkFont(Activity activity, boolean isDark) {
        setMIUIStatusBarFont(activity, isDark);
        setMeizuStatusBarFont(activity, isDark);
        setDefaultStatusBarFont(activity, isDark);
    }

    private static void setMeizuStatusBarFont(Activity activity, boolean isDark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            Class<?> layoutParams = WindowManager.LayoutParams.class;
            // The flag value is a static field, read with a null receiver, while meizuFlags
            // belongs to each window and is read from this window's params.
            Field darkFlagField = layoutParams.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlagsField = layoutParams.getDeclaredField("meizuFlags");

            darkFlagField.setAccessible(true);
            meizuFlagsField.setAccessible(true);

            int darkFlag = darkFlagField.getInt(null);
            int meizuFlags = meizuFlagsField.getInt(lp);

            if (isDark) {
                meizuFlags |= darkFlag;
            } else {
                meizuFlags &= ~darkFlag;
            }
            meizuFlagsField.setInt(lp, meizuFlags);
            // Writing the params back is what makes the window apply the changed flag.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    private static void setMIUIStatusBarFont(Activity activity, boolean isDark) {
        Window window = activity.getWindow();
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask: passing the flag as both sets the bit, and
            // passing 0 with the flag as mask clears only that bit.
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isDark) {
                setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体

            } else {
                setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
        }
    }

    private static void setDefaultStatusBarFont(Activity activity, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            View decorView = activity.getWindow().getDecorView();
            if (isDark) {
                // Only the light-status-bar bit is toggled; any other system UI flags already on
                // the decor view are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        }
    }
}
