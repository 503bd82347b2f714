/*
 * Describes the identity unit, a BaseUnit keyed "identity" whose main page is IdentityActivity. It
 * is parcelled only through BaseUnit, so read and write stay in step.
 */
package com.eldatia.kuaijiltg.app.units.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.identity.page.IdentityActivity;

public class Identity extends BaseUnit implements Parcelable {
    public Identity() {
        unitKey = "identity";
    }


    @Override
    public Class<?> getMainPage() {
        return IdentityActivity.class;
    }

    /**
     * CREATOR calls this, and the no-arg constructor does not run, so unitKey is whatever BaseUnit
     * reads back.
     */
    protected Identity(Parcel in) {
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

    public static final Parcelable.Creator<Identity> CREATOR = new Parcelable.Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel source) {
            return new Identity(source);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
}
