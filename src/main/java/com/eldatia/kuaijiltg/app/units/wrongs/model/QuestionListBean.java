/*
 * A node in the wrong-question tree: a question set or chapter. Its exercise, wrong and
 * consolidate counts come from its own progress record plus the totals of its children.
 */
package com.eldatia.kuaijiltg.app.units.wrongs.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

/**
 * 错题本中的题集（product_id 为题集编号）及其章节, 记录为 p.user.progress.qv.<题集>_<章节>
 */
public class QuestionListBean {
    public List<QuestionListBean> child;
    public String no;
    public String name;
    public String product_id;

    public int exercise;//已练题量
    public int wrong;//错题
    public int consolidate;//已巩固数量

    public boolean fold = true;

    /**
     * Counters are reset first, so repeated calls don't pile up, and a missing record leaves the
     * node's own counts at zero. The recursion covers the whole subtree. For example, an own
     * exercise count of 5 with children at 3 and 4 gives 12.
     */
    public void buildRecord() {
        exercise = 0;
        wrong = 0;
        consolidate = 0;
        JSONObject record = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + product_id + "_" + no));
        if (record != null) {
            exercise = record.getIntValue("exercise");
            wrong = record.getIntValue("wrong");
            consolidate = record.getIntValue("consolidate");
        }

        if (child != null && child.size() > 0) {//有子节点
            for (QuestionListBean bean : child) {
                bean.buildRecord();
                exercise += bean.exercise;
                wrong += bean.wrong;
                consolidate += bean.consolidate;
            }
        }
    }
}
