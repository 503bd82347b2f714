/*
 * Declares the startup unit: a root-stack unit keyed "startup", with no container, no animation
 * and no construct, whose main page is StartupActivity. It is Parcelable, leaving all state to
 * BaseUnit's parcel constructor and writeToParcel.
 */
package com.eldatia.kuaijiltg.app.units.startup;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.startup.page.StartupActivity;

public class Startup extends BaseUnit implements Parcelable {

    public Startup() {
        containerKey = null;
        rootStack = true;
        anim = false;
        construct = null;
        unitKey = "startup";
    }

    @Override
    public Class<?> getMainPage() {
        return StartupActivity.class;
    }

    protected Startup(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses CREATOR to rebuild the unit through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Startup> CREATOR = new Parcelable.Creator<Startup>() {
        @Override
        public Startup createFromParcel(Parcel source) {
            return new Startup(source);
        }

        @Override
        public Startup[] newArray(int size) {
            return new Startup[size];
        }
    };

}
