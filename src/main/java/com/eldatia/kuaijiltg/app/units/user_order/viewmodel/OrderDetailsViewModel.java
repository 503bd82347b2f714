/*
 * Loads the order-detail page's title and an extra labelled block from Pdu.dp, where the block's
 * content is stored as a JSON array of strings.
 */
package com.eldatia.kuaijiltg.app.units.user_order.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class OrderDetailsViewModel extends ApiStructure {

    public String topbar_title;
    public String ex_lable;
    public List<String> ex_content;

    @Override
    public void load() {
        topbar_title = Pdu.dp.get("u.user_order.detail.topbar.title");
        ex_lable = Pdu.dp.get("c.other.order.label");
        ex_content = JsonUtil.toJSONArray(Pdu.dp.get("c.other.order.content"), String.class);
    }

    /**
     * Each entry gets a trailing newline, so ["a", "b"] yields "a\nb\n"; it reads ex_content as
     * filled by load().
     */
    public String getExContent() {
        String content = "";
        for (String string : ex_content) {
            content += string + "\n";
        }
        return content;
    }
}
