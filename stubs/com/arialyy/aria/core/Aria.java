// Stand-in for Aria 3.8 (com.arialyy.aria), not served by Maven Central: the downloader's entry point.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadQueue;
import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    /** Opens the app's download queue with the tasks kept from before. */
    public static void init(Context context) {
        DownloadQueue.open(context.getApplicationContext());
    }

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
