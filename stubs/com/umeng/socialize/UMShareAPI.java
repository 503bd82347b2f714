// Stand-in for Umeng Share 7 (com.umeng.socialize), not served by Maven Central: share and WeChat sign-in, a remote service not rebuilt here.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context appContext;

    private UMShareAPI(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context.getApplicationContext());
        return instance;
    }
}
