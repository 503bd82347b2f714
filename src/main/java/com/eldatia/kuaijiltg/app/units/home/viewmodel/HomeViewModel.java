/*
 * Builds the home top bar from configuration data: the title label, a countdown to the exam of the
 * user's subject group, and optional progress and search buttons. load() walks every group's child
 * list to find the child whose key matches the profile's subject group.
 */
package com.eldatia.kuaijiltg.app.units.home.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

public class HomeViewModel extends ApiStructure {
    public TopBar topBar;

    public static class TopBar {
        public Button title;
        public Button progress;
        public Button search;

        public String examDaysRemain;
    }

    @Override
    public void load() {
        topBar = new TopBar();
        Button title = new Button();
        title.text = Pdu.dp.get("u.home.topbar.label.text");
        title.cmd = Pdu.dp.get("u.home.topbar.label.cmd");

        String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray allSubjectEx = Pdu.dp.getJsonArray("p.subjectgroup");

        for(int i = 0; i < allSubjectEx.size(); i++) {
            JSONArray subChild = allSubjectEx.getJSONObject(i).getJSONArray("child");
            for(int j = 0; j < subChild.size(); j++) {
                if(TextUtils.equals(subjectgroup, subChild.getJSONObject(j).getString("key"))) {
                    // The configured label wins; the child's name fills the title only when no
                    // label text is configured.
                    if(TextUtils.isEmpty(title.text)) {
                        String text = subChild.getJSONObject(j).getString("name");
                        title.text = text;
                    }

                    String examtime = subChild.getJSONObject(j).getString("examtime");
                    Long now = System.currentTimeMillis();
                    // examtime is in seconds, so it is scaled to milliseconds; a blank, zero or
                    // past time clears the message, and if no child matches the message stays
                    // null.
                    if(!TextUtils.isEmpty(examtime) && !TextUtils.equals(examtime, "0") && Long.parseLong(examtime)*1000 > now) {
                        Long daysLong = Long.valueOf(Long.parseLong(examtime)*1000 - now);
                        // Integer division truncates: an exam 3 days and 5 hours away gives
                        // 277,200,000 / 86,400,000 = 3, and anything under a day gives 0, which
                        // shows the exam-day greeting instead of a count.
                        int days = (int) (daysLong / (1000*60*60*24));
                        if(days != 0) {
                            topBar.examDaysRemain = "距离考试还剩" + days + "天";
                        } else {
                            topBar.examDaysRemain = "今天是考试日哟，加油！";
                        }

                    } else {
                        topBar.examDaysRemain = "";
                    }
                }
            }
        }
        topBar.title = title;

        JSONObject progress = Pdu.dp.getJsonObject("u.home.topbar.right.progress");
        // Each right-hand button exists only when its config object is present, with empty text
        // and only a command.
        if(progress != null) {
            Button progress_n = new Button();
            progress_n.text = "";
            progress_n.cmd = Pdu.dp.getJsonData(progress, "cmd");
            topBar.progress = progress_n;
        }

        JSONObject search = Pdu.dp.getJsonObject("u.home.topbar.right.search");
        if(search != null) {
            Button search_n = new Button();
            search_n.text = "";
            search_n.cmd = Pdu.dp.getJsonData(search, "cmd");
            topBar.search = search_n;
        }

    }
}
