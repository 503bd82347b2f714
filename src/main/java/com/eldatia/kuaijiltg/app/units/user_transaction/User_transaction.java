/*
 * Declares the "user_transaction" unit, set to use server configuration, and carries it through an
 * Android Parcel by delegating to BaseUnit. getMainPage reads an "action" value from the unit's
 * JSON param and opens RechargeActivity for "recharge" or TransactionActivity for "transaction".
 * Any other action yields null.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.RechargeActivity;
import com.eldatia.kuaijiltg.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

public class User_transaction extends BaseUnit implements Parcelable{

    public User_transaction() {
        super();
        // unitKey names this unit; construct marks it as built from server configuration.
        unitKey = "user_transaction";
        construct = BaseUnitActivity.SERVER; // 表明类使用服务器配置文件
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields of its own; the BaseUnit parcel constructor must read back what BaseUnit
        // writes here.
        super.writeToParcel(dest, flags);
    }

    protected User_transaction(Parcel in) {
        super(in);
    }

    // 序列化创建类
    public static final Creator<User_transaction> CREATOR = new Creator<User_transaction>() {
        @Override
        public User_transaction createFromParcel(Parcel in) {
            // Rebuilds the unit through the protected Parcel constructor, which defers entirely to
            // BaseUnit.
            return new User_transaction(in);
        }

        @Override
        public User_transaction[] newArray(int size) {
            return new User_transaction[size];
        }
    };


    @Override
    public Class<?> getMainPage() {
        // param is parsed as JSON and only its "action" key decides the page.
        String action = JsonUtil.getJsonData(JSON.parseObject(param), "action");

        switch (action) {
            case "recharge":
                return RechargeActivity.class;
            case "transaction":
                return TransactionActivity.class;
        }

        // Reached for any action other than the two cases above.
        return null;
    }
}
