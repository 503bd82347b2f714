/*
 * Loads the cover data for one special exam from Pdu.dp keys: the page title, a ranking URL
 * carrying the exam id and the user's unique code, and the exam bean itself. load(String) sets id
 * first, and the no-arg load builds every key from it. The user's progress then overwrites status,
 * score, ranking and answer counts. A stored exam progress record with status "0" sets bukao.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.special_exam.model.SpecialExamItemBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

public class SpecialCoverViewModel extends ApiStructure{
    public String title;
    public String rankUrl;
    public String id;
    public SpecialExamItemBean exam;


    public void load(String id) {
        this.id = id;
        load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.special_exam.exam.topbar.title");
        rankUrl = Pdu.dp.get("u.special_exam.exam.ranking")+"?id=" + id +"&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        exam = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam."+id), SpecialExamItemBean.class);
        // Without a parsed exam, no progress is applied and exam stays null.
        if(exam != null) {
            // The id comes from the argument, not from the stored JSON.
            exam.id = id;
            JSONObject userEpItem = Pdu.dp.getJsonObject("p.user.progress.special." + id);
            if(userEpItem != null) {
                exam.status = userEpItem.getInteger("status");
                exam.ranking = userEpItem.getString("ranking");
                exam.user_score = userEpItem.getString("score");
                exam.exam_id=userEpItem.getString("id");
                exam.answer_number = userEpItem.getInteger("answer_number");
                exam.answer_time=userEpItem.getInteger("answer_time");
            }
            // The key joins id and qv_no, so id 12 with qv_no 3 reads p.user.progress.exam.12_3.
            String progress = Pdu.dp.get("p.user.progress.exam."+id+"_" + exam.qv_no);
            // Empty or "{}" progress is skipped; load only ever sets bukao to true, never back to
            // false.
            if(!TextUtils.isEmpty(progress)&&!TextUtils.equals("{}",progress)){
                String status = JsonUtil.getJsonData(progress, "status");
                if (TextUtils.equals(status,"0")) {
                    exam.bukao=true;
                }
            }
        }
    }
}
