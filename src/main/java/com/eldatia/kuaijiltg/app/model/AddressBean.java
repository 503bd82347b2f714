/*
 * Address entry mapped by fastjson, with defaultFlag bound to the JSON key default.
 */
package com.eldatia.kuaijiltg.app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收货地址, p.user.address 的一项
 */
public class AddressBean implements Serializable {
    public String id;
    public String consignee;
    public String phone;
    /** 所在地区: 省市区 */
    public String text;
    /** 详细地址 */
    public String address;
    /** "1": 默认地址 */
    @JSONField(name = "default")
    public String defaultFlag;

    /**
     * Kept out of serialized JSON, so no extra field is written.
     */
    @JSONField(serialize = false)
    public boolean isDefault() {
        return "1".equals(defaultFlag);
    }

    /**
     * 隐去中间四位的手机号
     */
    public String privacyMobile() {
        // Only 11-digit numbers are masked, e.g. 12345678901 becomes 123****8901; other lengths
        // come back unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
