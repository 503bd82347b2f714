/*
 * Fills the wallet screen's model from Pdu.dp string lookups. load reads the title and parses the
 * balance block, the integration block and the tab list from JSON. It then overwrites each block's
 * amount with the profile balance or integral.
 */
package com.eldatia.kuaijiltg.app.units.user_wallet.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.util.List;

public class UserWallectViewModel extends ApiStructure {

    public String title;

    public Content balance;

    public Content integration;

    public List<Tab> list;

    @Override
    public void load() {
        title = Pdu.dp.get("u.user_wallet.topbar.title");
        balance = JSON.parseObject(Pdu.dp.get("u.user_wallet.content.balance"), Content.class);
        integration = JSON.parseObject(Pdu.dp.get("u.user_wallet.content.integration"), Content.class);
        list = JSON.parseArray(Pdu.dp.get("u.user_wallet.list"), Tab.class);

        // A block that parsed to null is skipped; otherwise any amount in its JSON is replaced by
        // the profile value.
        if (balance != null) {
            balance.amount = Pdu.dp.get("p.user.profile.balance");
        }

        if (integration != null) {
            integration.amount = Pdu.dp.get("p.user.profile.integral");
        }
    }

    public static class Content {

        public String text;

        public ApiStructure.Button btn;

        public String amount;
    }

    public static class Tab {

        public String text;

        public String type;

    }
}
