// Stand-in for the notchtools of dl7's IjkPlayerView fork (com.dl7.player), not served by any repository: makes an Activity's window full screen.
package com.dl7.player.notchtools;

import android.app.Activity;
import android.view.WindowManager;

public class NotchTools {
    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    /** Full screen without the status bar. */
    public void fullScreenDontUseStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
