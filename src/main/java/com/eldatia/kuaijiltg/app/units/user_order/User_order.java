/*
 * Declares the user order unit, which is built locally. Its main page depends on its parameters:
 * the order list by default, or one order's details when an id is given. Parcel support only
 * delegates to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.user_order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;
import com.eldatia.kuaijiltg.app.units.user_order.page.OrderDetailsActivity;
import com.eldatia.kuaijiltg.app.units.user_order.page.OrderListActivity;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

public class User_order extends BaseUnit implements Parcelable {
    public User_order() {
        unitKey = "user_order";
        construct = BaseUnitActivity.LOCAL;
    }


    @Override
    public Class<?> getMainPage() {
        // With param {"id":"88"} the id is non-empty, so OrderDetailsActivity opens; a missing or
        // empty id opens OrderListActivity.
        return TextUtils.isEmpty(JsonUtil.getJsonData(param, "id")) ? OrderListActivity.class : OrderDetailsActivity.class;
    }

    protected User_order(Parcel in) {
        super(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<User_order> CREATOR = new Parcelable.Creator<User_order>() {
        @Override
        public User_order createFromParcel(Parcel source) {
            return new User_order(source);
        }

        @Override
        public User_order[] newArray(int size) {
            return new User_order[size];
        }
    };
}
