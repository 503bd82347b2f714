/*
 * Describes the history unit, a BaseUnit keyed "history" whose main page is HistoryCourseActivity.
 * Its parcel state is read and written only by BaseUnit, so the Parcel constructor and
 * writeToParcel stay in step.
 */
package com.eldatia.kuaijiltg.app.units.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.history.page.HistoryCourseActivity;

public class History extends BaseUnit implements Parcelable {
    public History() {
        unitKey = "history";
    }

    @Override
    public Class<?> getMainPage() {
        return HistoryCourseActivity.class;
    }

    /**
     * CREATOR calls this, and the no-arg constructor does not run, so unitKey is whatever BaseUnit
     * reads back from the parcel.
     */
    protected History(Parcel in) {
        super(in);
    }

    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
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
