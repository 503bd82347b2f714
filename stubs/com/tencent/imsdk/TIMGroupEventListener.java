// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): hears a group's tips, such as a member joining or leaving.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
