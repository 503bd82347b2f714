/*
 * Holds one promoter record as strings, used by PromoteItemAdapter.
 */
package com.eldatia.kuaijiltg.app.units.factor.model;

import android.text.TextUtils;

/**
 * 佣金合伙人
 */
public class FactorPromoterBean {
    public String role;
    public String amount;
    public String mobile;
    public String fid;
    public String number;
    public String nickname;
    public String portrait;
    public String scale;
    public String id;

    /**
     * True only when role equals "1"; a null role gives false.
     */
    public boolean isRole(){
        return TextUtils.equals(role, "1");
    }
}
