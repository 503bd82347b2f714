/*
 * Subject record with helpers that decide which subjects the current user sees. canShow compares
 * its sg_keys and area lists with the user's profile in Pdu.dp, filter removes the subjects that
 * fail that check from a list in place, and getWithUserSubjectGroup builds the subject list for
 * the user's subject group by loading each of its subject keys from Pdu.dp.
 */
package com.eldatia.kuaijiltg.app.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SubjectBean {
    public String key;
    public String name;
    public String shortname;
    public String status;
    public String questiontotal;

    public List<String> sg_keys;
    public List<String> area;

    public boolean check;

    public boolean canShow() {
        // A null or empty list or an empty profile value puts no limit on the subject; otherwise
        // the profile value must be in the list.
        if ((sg_keys != null && sg_keys.size() > 0)
                || (area != null && area.size() > 0)) {

            String tempSgKey = Pdu.dp.get("p.user.profile.subjectgroup");

            if (sg_keys != null && sg_keys.size() > 0 && !TextUtils.isEmpty(tempSgKey)) {//有指定科类
                if (!sg_keys.contains(tempSgKey))
                    return false;
            }

            String tempAreaKey = Pdu.dp.get("p.user.profile.area");

            if (area != null && area.size() > 0 && !TextUtils.isEmpty(tempAreaKey)) {//有指定地区
                if (!area.contains(tempAreaKey))
                    return false;
            }
        }

        return true;
    }

    /**
     * Changes and returns the same list it is given; a null or empty list comes back unchanged.
     */
    public static List<SubjectBean> filter(List<SubjectBean> subjectBeans){
        if (subjectBeans != null && subjectBeans.size() > 0) {
            for(int i = 0; i < subjectBeans.size(); i++){
                SubjectBean tempBean = subjectBeans.get(i);
                if(!tempBean.canShow()){
                    subjectBeans.remove(i);
                    // Stepping i back after a removal makes sure the element that shifted into
                    // slot i is still checked; removing index 2 of [a, b, c, d] moves d into slot
                    // 2, which the next pass then tests.
                    --i;
                }
            }
        }

        return subjectBeans;
    }

    /**
     * For the child entry whose key matches the user's subject group, parses its subject key list
     * and loads each subject from p.subject.<key>, skipping keys that give no object.
     */
    public static List<SubjectBean> getWithUserSubjectGroup() {
        List<SubjectBean> subjectBeans = new ArrayList<>();
        String sgKey = Pdu.dp.get("p.user.profile.subjectgroup");
        // p.subjectgroup and every group's child array are used without null checks, so both must
        // be present.
        JSONArray allSg = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < allSg.size(); i++) {
            JSONArray sgChildObj = allSg.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < sgChildObj.size(); j++) {
                if (TextUtils.equals(sgKey, sgChildObj.getJSONObject(j).getString("key"))) {
                    List<String> subjectKeys = JSON.parseArray(sgChildObj.getJSONObject(j).getString("subject"), String.class);
                    if (subjectKeys != null && subjectKeys.size() > 0) {
                        for (String sk : subjectKeys) {
                            SubjectBean tempBean = JSON.parseObject(Pdu.dp.get("p.subject." + sk), SubjectBean.class);
                            if (tempBean != null)
                                subjectBeans.add(tempBean);
                        }
                    }
                }
            }
        }
        return subjectBeans;
    }
}
