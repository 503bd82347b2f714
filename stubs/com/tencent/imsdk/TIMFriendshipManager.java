// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the signed-in user's profile; its nickname signs the messages
// the user sends.
package com.tencent.imsdk;

import java.util.HashMap;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        TIMManager im = TIMManager.getInstance();
        if (im.account == null) {
            im.post(() -> callBack.onError(6014, "not logged in"));
            return;
        }
        Object nick = profile.get("Tag_Profile_IM_Nick");
        if (nick != null) {
            im.nickname = nick.toString();
        }
        im.post(callBack::onSuccess);
    }
}
