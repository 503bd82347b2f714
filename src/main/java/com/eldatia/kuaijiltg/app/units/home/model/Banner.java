/*
 * Describes one home banner and filters it against the subject group and area in the user's
 * profile.
 */
package com.eldatia.kuaijiltg.app.units.home.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import java.util.List;

public class Banner{
    public String img;
    public String cmd;
    public int status;

    public List<String> sg_key;
    public List<String> area;

    public boolean canShowHome(){
        if((sg_key != null && sg_key.size() > 0) || (area != null && area.size() > 0)) {
            String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
            // A filter applies only when both its list and the profile value are non-empty; sg_key
            // [a, b] with profile group c hides the banner, while a blank profile group skips the
            // check.
            if(sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(subjectgroup) && !sg_key.contains(subjectgroup)) {
                return false;
            }

            String userarea = Pdu.dp.get("p.user.profile.area");
            if(area != null && area.size() > 0 && !TextUtils.isEmpty(userarea) && !area.contains(userarea)) {
                return false;
            }
            return true;
        }
        return true;
    }

}
