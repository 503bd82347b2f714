/*
 * Describes the home unit, a BaseUnit keyed "home" whose main page is MainPage. Its constructor
 * sets the container "main", the root stack and animation flags, and the LOCAL construct mode. It
 * is parcelled only through BaseUnit's own read and write.
 */
package com.eldatia.kuaijiltg.app.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;

public class Home extends BaseUnit implements Parcelable {
    public Home() {
        this.containerKey = "main";
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.LOCAL;
        this.unitKey = "home";
    }


    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    /**
     * Rebuilds from a parcel without running the no-arg constructor, so the settings above come
     * only from what BaseUnit reads back.
     */
    protected Home(Parcel in) {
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

    public static final Parcelable.Creator<Home> CREATOR = new Parcelable.Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
