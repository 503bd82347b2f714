/*
 * Declares the first-start unit keyed "startup_first": an animated root-stack unit with no
 * container, built with BaseUnitActivity.SERVER, whose main page is StartupFirstActivity.
 * Parceling and open only pass through to BaseUnit and describeContents returns 0, so the unit
 * adds no state beyond what BaseUnit writes.
 */
package com.eldatia.kuaijiltg.app.units.startup_first;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;
import com.eldatia.kuaijiltg.app.units.startup_first.page.StartupFirstActivity;

public class Startup_first extends BaseUnit implements Parcelable {

    public Startup_first() {
        containerKey = null;
        rootStack = true;
        anim = true;
        construct = BaseUnitActivity.SERVER;
        unitKey = "startup_first";
    }

    protected Startup_first(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void open(String key, Activity activity) {
        super.open(key, activity);
    }

    @Override
    public Class<?> getMainPage() {
        return StartupFirstActivity.class;
    }

    /**
     * Android uses CREATOR to rebuild the unit through the protected Parcel constructor, which
     * reads the state BaseUnit wrote.
     */
    public static final Creator<Startup_first> CREATOR = new Creator<Startup_first>() {
        @Override
        public Startup_first createFromParcel(Parcel source) {
            return new Startup_first(source);
        }

        @Override
        public Startup_first[] newArray(int size) {
            return new Startup_first[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
