/*
 * Declares the wrongs unit under the key "wrongs" and opens WrongsActivity as its main page.
 * writeToParcel and the Parcel constructor add nothing of their own, so a unit carries through a
 * Parcel only what BaseUnit writes and reads. CREATOR rebuilds instances through that constructor.
 */
package com.eldatia.kuaijiltg.app.units.wrongs;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.wrongs.page.WrongsActivity;

/**
 * Unit:Wrongs
 */
public class Wrongs extends BaseUnit implements Parcelable {

    public Wrongs() {
        this.unitKey = "wrongs";
    }

    protected Wrongs(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return WrongsActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Wrongs> CREATOR = new Creator<Wrongs>() {
        @Override
        public Wrongs createFromParcel(Parcel in) {
            return new Wrongs(in);
        }

        @Override
        public Wrongs[] newArray(int size) {
            return new Wrongs[size];
        }
    };
}
