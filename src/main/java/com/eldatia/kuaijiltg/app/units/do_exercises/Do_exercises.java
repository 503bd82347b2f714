/*
 * Registers a unit under the key "do_exercises" on top of BaseUnit and lets it travel through an
 * Android Parcel. It adds no fields of its own, so writing and reading the parcel is left wholly
 * to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;

public class Do_exercises extends BaseUnit implements Parcelable {

    public Do_exercises() {
        super();
        // Assigned after super() runs, so this value replaces whatever the base constructor left
        // in unitKey.
        unitKey = "do_exercises";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Do_exercises(Parcel in) {
        super(in);
    }

    /**
     * Android calls this to recreate instances from a Parcel; it delegates to the protected Parcel
     * constructor above.
     */
    public static final Creator<Do_exercises> CREATOR = new Creator<Do_exercises>() {
        @Override
        public Do_exercises createFromParcel(Parcel in) {
            return new Do_exercises(in);
        }

        @Override
        public Do_exercises[] newArray(int size) {
            return new Do_exercises[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        // No page class is given for this unit, so callers get null here.
        return null;
    }
}
