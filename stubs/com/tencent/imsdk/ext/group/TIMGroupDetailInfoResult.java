// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk.ext.group): what getGroupInfo tells of a group room.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {
    private final long memberNum;

    public TIMGroupDetailInfoResult(long memberNum) {
        this.memberNum = memberNum;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
