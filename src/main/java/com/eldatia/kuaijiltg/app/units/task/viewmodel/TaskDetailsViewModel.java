/*
 * Reads the task details title and the two button labels from the data pool, and builds the URL of
 * the ranking page.
 */
package com.eldatia.kuaijiltg.app.units.task.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

public class TaskDetailsViewModel extends ApiStructure {
    public String title;        //标题
    public String btn_left;     //打卡记录按钮
    public String btn_right;    //打卡按钮

    @Override
    public void load() {
        title = Pdu.dp.get("u.task.details.topbar.title");
        btn_left = Pdu.dp.get("u.task.details.btn_left");
        btn_right = Pdu.dp.get("u.task.details.btn_right");
    }

    //打卡排行榜地址
    public String buildRankUrl(String id) {
        // For id "12" this yields the ranking address + "?id=12&code=" + the user's unique code.
        return Pdu.dp.get("u.task.details.ranking") + "?id=" + id + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
    }
}
