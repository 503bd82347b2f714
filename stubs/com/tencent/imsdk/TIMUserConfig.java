// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the listeners of the signed-in user.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMGroupEventListener groupEventListener;

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }
}
