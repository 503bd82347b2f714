/*
 * Reads the task screen title and tab list from the data pool. tabs is parsed from the JSON under
 * "u.task.tab", and TaskActivity builds one page from each Tab.
 */
package com.eldatia.kuaijiltg.app.units.task.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class TaskViewModel extends ApiStructure {
    public String title;    //标题
    public List<Tab> tabs;  //标签

    public static class Tab implements Serializable {
        public String key;
        public String text;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.task.topbar.title");
        tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.task.tab"), Tab.class);
    }
}
