/*
 * Loads the order-list page's top bar title from Pdu.dp.
 */
package com.eldatia.kuaijiltg.app.units.user_order.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

public class OrderListViewModel extends ApiStructure {

    public String topbar_title;

    @Override
    public void load() {
        topbar_title = Pdu.dp.get("u.user_order.topbar.title");
    }
}
