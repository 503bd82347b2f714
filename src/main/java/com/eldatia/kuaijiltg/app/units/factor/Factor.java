/*
 * Defines the "factor" unit, which opens FactorActivity as its main page and is passed between
 * Android components as a Parcelable whose state BaseUnit writes and reads.
 */
package com.eldatia.kuaijiltg.app.units.factor;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.factor.page.FactorActivity;

public class Factor extends BaseUnit implements Parcelable {

    /**
     * The Parcel constructor does not set this key itself, so a restored instance gets it from
     * BaseUnit(Parcel).
     */
    public Factor() {
        this.unitKey = "factor";
    }

    protected Factor(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return FactorActivity.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this, so Android can rebuild Factor objects through the Parcel
     * constructor.
     */
    public static final Creator<Factor> CREATOR = new Creator<Factor>() {
        @Override
        public Factor createFromParcel(Parcel in) {
            return new Factor(in);
        }

        @Override
        public Factor[] newArray(int size) {
            return new Factor[size];
        }
    };
}
