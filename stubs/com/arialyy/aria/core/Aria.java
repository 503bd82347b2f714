// Stand-in for Aria 3.8 (com.arialyy.aria), not served by Maven Central: the downloader's entry point.
package com.arialyy.aria.core;

import android.content.Context;

public class Aria {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
