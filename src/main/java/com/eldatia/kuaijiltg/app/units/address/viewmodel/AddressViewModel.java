/*
 * Fills the address screen's top-bar title, right-hand text and the user's address list from
 * string values in Pdu.dp, turning the list's JSON into AddressBean objects.
 */
package com.eldatia.kuaijiltg.app.units.address.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.model.AddressBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.util.ArrayList;
import java.util.List;

public class AddressViewModel extends ApiStructure {
    public String title;
    public String right;
    public List<AddressBean> addressList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.address.topbar.title");
        right = Pdu.dp.get("u.address.topbar.right.text");
        String strItems = Pdu.dp.get("p.user.address");
        // A null or empty value gives an empty list instead of calling the parser.
        if (!TextUtils.isEmpty(strItems)) {
            addressList = JSON.parseArray(strItems, AddressBean.class);
        } else {
            addressList = new ArrayList<>();
        }
    }
}
