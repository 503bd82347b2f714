/*
 * Node in a tree of knowledge points. buildRecord fills each node's exercise, wrong and
 * consolidate counts from progress saved in Pdu.dp and adds every child's totals into its parent,
 * buildDesc formats those counts, and needShare checks the point against the user's list of shared
 * points.
 */
package com.eldatia.kuaijiltg.app.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PointItemBean {
    public List<PointItemBean> child;
    public String name;
    public String key;
    public int share;
    public int questiontotal;

    public int exercise;//已练题量
    public int wrong;//错题
    public int consolidate;//已巩固数量

    public boolean fold = true;

    public boolean needShare() {
        // True only when share is 1 and the key is not yet in the user's share_point list; a
        // missing list counts as empty.
        List<String> sharePoints = JsonUtil.toJSONArray(Pdu.dp.get("p.user.share_point"), String.class);

        if (sharePoints == null) {
            sharePoints = new ArrayList<>();
        }
        return share == 1 && !sharePoints.contains(key);
    }

    /**
     * Works on the node passed in, not on this, recursing depth first so each child's totals are
     * complete before they are added to the parent.
     */
    public void buildRecord(PointItemBean itemBean) {
        // A node's own saved record comes first, then child totals are added on top, so a record
        // of 5 with children totalling 2 and 3 ends at 10.
        JSONObject pointRecord = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.point." + itemBean.key));
        if (pointRecord != null) {
            itemBean.exercise = pointRecord.getInteger("exercise");
            itemBean.wrong = pointRecord.getInteger("wrong");
            itemBean.consolidate = pointRecord.getInteger("consolidate");
        }

        if (itemBean.child != null && itemBean.child.size() > 0) {//有子节点
            for (PointItemBean bean : itemBean.child) {
                buildRecord(bean);
                itemBean.exercise += bean.exercise;
                itemBean.wrong += bean.wrong;
                itemBean.consolidate += bean.consolidate;
            }
        }
    }

    public String buildDesc() {
        // Shows practiced questions out of questiontotal, then consolidated count out of the wrong
        // count.
        return "已练：" + exercise + "/" + questiontotal + "        巩固：" + consolidate + "/" + wrong;
    }
}
