/*
 * Builds a SpecialGroupBean for one group id from Pdu.dp data at "p.exam_item.<id>". For each id
 * in the group's child list, it loads that exam's data and overlays the user's progress,
 * collecting the results in items. load(String) stores the id and then calls load(), which reads
 * that field.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.special_exam.model.SpecialExamItemBean;
import com.eldatia.kuaijiltg.app.units.special_exam.model.SpecialGroupBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;

public class SpecialGroupViewModel extends ApiStructure {

    public SpecialGroupBean specialGroup;
    public String id;
    public void load(String id) {
        this.id = id;
        load();
    }

    @Override
    public void load() {
        specialGroup = JsonUtil.toJSONObject(Pdu.dp.get("p.exam_item."+id ), SpecialGroupBean.class) ;
        if(specialGroup!=null&&specialGroup.child!=null){
            // A fresh list on each load keeps reloads from appending duplicates.
            specialGroup.items = new ArrayList<>();
//            分解集合，然后添加
            for(String itemChild :specialGroup.child){
                SpecialExamItemBean  specialItem = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam."+itemChild), SpecialExamItemBean.class);
                // Children with no stored data are skipped, so items can be shorter than child.
                if (specialItem == null) {
                    continue;
                }
                specialItem.id = itemChild;
                JSONObject userEpItem = Pdu.dp.getJsonObject("p.user.progress.special." + specialItem.id);
                // Without a progress record, status, ranking and user_score keep whatever the exam
                // data held; the progress key "score" fills user_score.
                if(userEpItem != null) {
                    specialItem.status = userEpItem.getInteger("status");
                    specialItem.ranking = userEpItem.getString("ranking");
                    specialItem.user_score = userEpItem.getString("score");
                }
                specialGroup.items.add(specialItem);
            }
        }
    }
}
