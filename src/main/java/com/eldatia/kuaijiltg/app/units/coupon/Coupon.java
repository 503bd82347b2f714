/*
 * Unit for the key coupon. Cmd's openUnit can create it through the public no-argument constructor
 * and then reads getMainPage, which names CouponActivity. A Parcel restores it through CREATOR,
 * with BaseUnit reading and writing the fields.
 */
package com.eldatia.kuaijiltg.app.units.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.coupon.page.CouponActivity;

public class Coupon extends BaseUnit implements Parcelable {
    public Coupon() {
        unitKey = "coupon";
    }

    @Override
    public Class<?> getMainPage() {
        return CouponActivity.class;
    }

    protected Coupon(Parcel in) {
        super(in);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
