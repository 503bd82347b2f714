// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: screen measures for popups.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
