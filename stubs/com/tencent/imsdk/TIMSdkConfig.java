// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the settings TIMManager.init takes.
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        return this;
    }
}
