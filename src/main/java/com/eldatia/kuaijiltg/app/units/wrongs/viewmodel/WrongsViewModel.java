/*
 * Reads the wrong-question tab list from the data pool as JSON under "u.wrongs.tab"; each tab
 * holds a key and a display name.
 */
package com.eldatia.kuaijiltg.app.units.wrongs.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class WrongsViewModel extends ApiStructure {
    public List<Tab> tabs;   //标签

    public static class Tab {
        public String key;
        public String name;
    }

    @Override
    public void load() {
        tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.wrongs.tab"), Tab.class);
    }
}
