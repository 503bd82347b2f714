// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): a group room's notice that a member joined or left.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {

    TIMGroupTipsElem() {
        super(TIMElemType.GroupTips);
    }
}
