/*
 * Loads the subject-group page: the top-bar title, and the groups parsed from the p.subjectgroup
 * JSON array into SubjectGroupBean objects.
 */
package com.eldatia.kuaijiltg.app.units.subjectgroup.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.eldatia.kuaijiltg.app.model.SubjectGroupBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.util.ArrayList;
import java.util.List;

public class SubjectGroupViewModel extends ApiStructure {
    public String title;
    public List<SubjectGroupBean> list;

    @Override
    public void load() {
        title = Pdu.dp.get("u.subjectgroup.topbar.title");
        // Starts empty so that list is never null after load, even when the array is absent.
        list=new ArrayList<>();
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.subjectgroup");
        if (jsonArray != null) {
            list = jsonArray.toJavaList(SubjectGroupBean.class);
        }
    }
}
