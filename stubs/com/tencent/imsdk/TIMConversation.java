// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): a chat with a user or a group room. Only a room's member may
// send to it.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager im = TIMManager.getInstance();
        if (im.account == null) {
            im.post(() -> callBack.onError(6014, "not logged in"));
        } else if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, im.account)) {
            im.post(() -> callBack.onError(10007, "not a group member"));
        } else {
            msg.senderNickname = im.nickname;
            im.post(() -> callBack.onSuccess(msg));
        }
    }
}
