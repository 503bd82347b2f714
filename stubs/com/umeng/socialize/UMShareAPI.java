// Stand-in for Umeng Share 7 (com.umeng.socialize), not served by Maven Central: share and WeChat sign-in, a remote service not rebuilt here.
// Sign-in answers at once with this install's own identity (a random openid kept in the app's preferences);
// a share reaches no one and reports itself done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context appContext;

    private UMShareAPI(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = appContext.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("screen_name", "微信用户" + openid.substring(0, 4));
        data.put("profile_image_url", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, data));
    }

    public void share(Activity activity, SHARE_MEDIA platform, String title, String no, Runnable done) {
        new Handler(Looper.getMainLooper()).post(done);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
