// Stand-in for RichText 3.0 (com.zzhoujay.richtext), not served by Maven Central: renders HTML with images into a TextView.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public class RichText {
    private static File cacheDir;

    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        cacheDir = dir;
    }
}
