/*
 * Node in a product's content tree, such as a video, voice, exam, practice, live or ebook item or
 * a group holding child nodes. buildRecord sums practice progress saved in Pdu.dp up the tree into
 * done, wrong and consolidate, and buildDesc turns a node's fields into a one-line description
 * that depends on its type and on whether a user is present.
 */
package com.eldatia.kuaijiltg.app.model;

import androidx.annotation.StringDef;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductSourceBean implements Serializable {
    public String name;
    public String type;
    public String no;
    public String url;

    /*******************************         子商品           ****************************/
    public List<ProductSourceBean> child;

    /*******************************         视频相关           ****************************/
    public int group;//0子节点   1视频或题集分组
    public String size;
    public int download;//0无下载 1有下载
    public int is_free;//试听
    public String time;
    public String live_status;

    /*******************************         习题相关           ****************************/
    public String number;
    public int mode;
    public String progress;

    public static final String VOD = "vod";
    public static final String VOICE = "voice";
    public static final String EXAM = "exam";
    public static final String PRACTICE = "practice";
    public static final String LIVE = "live";
    public static final String EBOOK = "ebook";

    @StringDef({VOD, VOICE, EXAM, PRACTICE, LIVE, EBOOK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public int done;//做题量
    public int wrong;//错题数量
    public int consolidate;//巩固数量

    /**
     * Only VOD and PRACTICE change with hasUser, and PRACTICE adds progress only when mode is
     * non-zero; VOICE and any unlisted type such as EBOOK give an empty string, and a null type
     * throws on the switch.
     */
    public String buildDesc(boolean hasUser) {
        switch (type) {
            case VOD://视频
                if(hasUser){
                    return "大小:" + size + "    时长:" + time + "    进度:" + progress;
                }
                return "大小:" + size + "    时长:" + time;
            case VOICE:
                return "";
            case PRACTICE://章节卷
                if (hasUser && mode != 0)
                    return "总题量:" + number + "    已练:" + done + "    错题:" + wrong + "    已巩固:" + consolidate;
                return "总题量:" + number;
            case EXAM://试题集
                return "总题量:" + number;
            case LIVE://直播
                return "直播时间:" + time;
        }

        return "";
    }

    public void buildRecord(String type, ProductSourceBean itemBean) {
        // Counts are reset first, so a parent ends up with exactly the sum of its children and
        // calling this again does not add totals twice.
        itemBean.done = 0;
        itemBean.wrong = 0;
        itemBean.consolidate = 0;

        if (itemBean.child != null && itemBean.child.size() > 0) {//有子节点
            for (ProductSourceBean bean : itemBean.child) {
                buildRecord(type, bean);
                itemBean.done += bean.done;
                itemBean.wrong += bean.wrong;
                itemBean.consolidate += bean.consolidate;
            }
        } else {
            // Only leaves read a saved record, keyed by type and the node's no, e.g. type abc and
            // no 12 read p.user.progress.qv.abc_12.
            JSONObject pointRecord = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + type + "_" + itemBean.no));
            if (pointRecord != null) {
                // The stored exercise count is the value kept in done.
                itemBean.done = pointRecord.getInteger("exercise");
                itemBean.wrong = pointRecord.getInteger("wrong");
                itemBean.consolidate = pointRecord.getInteger("consolidate");
            }
        }
    }
}
