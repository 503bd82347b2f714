/*
 * News list entry with display and counter fields, whose canShowHome checks its subject-group and
 * area lists against the user's profile values read from Pdu.dp.
 */
package com.eldatia.kuaijiltg.app.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import java.util.List;

public class NewsBean {
    public String id;
    public String title;
    public String time;
    public int img_type;
    public String img;

    public int view_number;
    public int praise;
    public int comment;

    public List<String> sg_key;
    public List<String> area;

    public boolean canShowHome() {
        // A null or empty list puts no limit on the item, and so does an empty profile value; e.g.
        // sg_key [a, b] with profile b passes, while profile c hides the item.
        if ((sg_key != null && sg_key.size() > 0) || (area != null && area.size() > 0)) {

            String tempSgKey = Pdu.dp.get("p.user.profile.subjectgroup");

            if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(tempSgKey)) {//有指定科类
                if (!sg_key.contains(tempSgKey))
                    return false;
            }

            // The area check runs only after the subject-group check has passed, and both must
            // pass for true.
            String tempAreaKey = Pdu.dp.get("p.user.profile.area");

            if (area != null && area.size() > 0 && !TextUtils.isEmpty(tempAreaKey)) {//有指定地区
                if (!area.contains(tempAreaKey))
                    return false;
            }
        }

        return true;
    }
}
