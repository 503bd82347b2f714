// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the callback of a call that returns no value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
