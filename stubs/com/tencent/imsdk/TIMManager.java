// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk). The served SDK needs its native library and Tencent's IM server,
// which can't be had here, so this is an IM client within the app: signing in needs init with an app id, and the group
// rooms (TIMGroupManager) keep their members for the run. This run's client is a room's only one, so no message comes
// from another member. Callbacks come on the main thread, as the SDK's do.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private int sdkAppId;
    String account;
    String nickname;
    TIMUserConfig userConfig = new TIMUserConfig();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** @return 0 when ready, 1 for an app id that is not positive */
    public int init(Context context, TIMSdkConfig config) {
        if (config.sdkAppId <= 0) {
            return 1;
        }
        sdkAppId = config.sdkAppId;
        return 0;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (sdkAppId == 0) {
            post(() -> callBack.onError(6013, "sdk not initialized"));
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(() -> callBack.onError(70001, "userSig invalid"));
        } else {
            account = identifier;
            nickname = identifier;
            post(callBack::onSuccess);
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** No other member shares this run's rooms, so the listener hears nothing. */
    public void addMessageListener(TIMMessageListener listener) {
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
