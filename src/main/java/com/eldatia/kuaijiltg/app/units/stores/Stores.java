/*
 * Describes the "stores" unit for the app's unit framework. It sets container key "main", the
 * root-stack, animation and LOCAL construct flags, and names MainPage as the page to open. It is
 * Parcelable by passing all reading and writing to BaseUnit, so it adds no state of its own.
 */
package com.eldatia.kuaijiltg.app.units.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;

public class Stores extends BaseUnit implements Parcelable {
    public Stores() {
        this.containerKey = "main";
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.LOCAL;
        this.unitKey = "stores";
    }


    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected Stores(Parcel in) {
        super(in);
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
     * Rebuilds a Stores through the Parcel constructor, which restores only BaseUnit's fields.
     */
    public static final Parcelable.Creator<Stores> CREATOR = new Parcelable.Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel source) {
            return new Stores(source);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
        }
    };
}
