// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): one size of a sent image.
package com.tencent.imsdk;

public class TIMImage {
    private final String url;

    TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
