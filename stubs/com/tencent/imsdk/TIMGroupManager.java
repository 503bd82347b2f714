// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the group rooms of the run and their members. Joining or leaving
// tells the user's group event listener, as the room's tips do.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the IM SDK, which asks Tencent's server, memberships live only in this map for the run,
 * so a group's member count counts only this client's joins.
 */
public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager im = TIMManager.getInstance();
        if (im.account == null) {
            im.post(() -> callBack.onError(6014, "not logged in"));
            return;
        }
        members(groupId).add(im.account);
        im.post(callBack::onSuccess);
        tips(groupId);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager im = TIMManager.getInstance();
        if (!members(groupId).remove(im.account)) {
            im.post(() -> callBack.onError(10007, "not a group member"));
            return;
        }
        im.post(callBack::onSuccess);
        tips(groupId);
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        List<TIMGroupDetailInfoResult> infos = new ArrayList<>();
        for (String groupId : groupIds) {
            infos.add(new TIMGroupDetailInfoResult(members(groupId).size()));
        }
        TIMManager.getInstance().post(() -> callBack.onSuccess(infos));
    }

    boolean isMember(String groupId, String account) {
        return members(groupId).contains(account);
    }

    private Set<String> members(String groupId) {
        Set<String> room = members.get(groupId);
        if (room == null) {
            members.put(groupId, room = new HashSet<>());
        }
        return room;
    }

    private void tips(String groupId) {
        TIMGroupEventListener listener = TIMManager.getInstance().userConfig.groupEventListener;
        if (listener != null) {
            TIMManager.getInstance().post(() -> listener.onGroupTipsEvent(new TIMGroupTipsElem()));
        }
    }
}
