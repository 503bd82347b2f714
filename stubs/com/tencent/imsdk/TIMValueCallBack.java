// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the callback of a call that returns a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
