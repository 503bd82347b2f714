/*
 * Describes one home menu entry and filters it by the subject group and area in the user's
 * profile.
 */
package com.eldatia.kuaijiltg.app.units.home.model;

import cn.net.liantigou.pdu.Pdu;

import java.util.ArrayList;
import java.util.List;

public class MenuBean {
    public String name;
    public String icon;
    public String cmd;
    public int status;

    public List<String> sg_key;

    public List<String> area;

    public boolean canShow() {
        if((sg_key != null && sg_key.size() > 0) || (area != null && area.size() > 0)) {
            String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
            // Null lists are replaced in place by empty ones; a non-empty list hides the entry
            // unless it contains the profile value, so a missing profile value hides it too.
            if(sg_key == null) {
                sg_key = new ArrayList<>();
            }
            if(!sg_key.contains(subjectgroup) && sg_key.size() > 0) {
                return false;
            }
            String userarea = Pdu.dp.get("p.user.profile.area");
            if(area == null) {
                area = new ArrayList<>();
            }
            if(!area.contains(userarea) && area.size() > 0) {
                return  false;
            }
            return true;
        }
        return true;
    }
}
