/*
 * Defines the portal unit with key "portal", flagged as a root-stack unit, opening LoginActivity
 * as its page; parceling passes straight through to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.portal;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.portal.page.LoginActivity;

public class Portal extends BaseUnit implements Parcelable {

    public Portal() {
        rootStack = true;
        unitKey = "portal";
    }

    @Override
    public Class<?> getMainPage() {
        return LoginActivity.class;
    }

    protected Portal(Parcel in) {
        // Portal adds no fields, so reading and writing the parcel is left entirely to BaseUnit.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild Portal instances from a parcel.
     */
    public static final Creator<Portal> CREATOR = new Creator<Portal>() {
        @Override
        public Portal createFromParcel(Parcel in) {
            return new Portal(in);
        }

        @Override
        public Portal[] newArray(int size) {
            return new Portal[size];
        }
    };
}
