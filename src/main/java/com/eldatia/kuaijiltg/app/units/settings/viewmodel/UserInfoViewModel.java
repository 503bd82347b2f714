/*
 * Reads the user's nickname, mobile and icon from profile keys, plus the useroff title and message
 * from user-center keys.
 */
package com.eldatia.kuaijiltg.app.units.settings.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

public class UserInfoViewModel extends ApiStructure {
    public String nickname;
    public String mobile;
    public String icon;
    public String useroffTitle;
    public String useroffMessage;


    @Override
    public void load() {
        nickname = Pdu.dp.get("p.user.profile.nickname");
        mobile = Pdu.dp.get("p.user.profile.mobile");
        icon = Pdu.dp.get("p.user.profile.icon");
        useroffTitle=Pdu.dp.get("u.user_center.useroff.title");
        useroffMessage=Pdu.dp.get("u.user_center.useroff.text");
    }

}
