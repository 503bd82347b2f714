// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): one part of a message.
package com.tencent.imsdk;

public class TIMElem {
    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
