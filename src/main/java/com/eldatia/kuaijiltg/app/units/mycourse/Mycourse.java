/*
 * Registers the course-list unit under the key "mycourse" and names MyCourseActivity as its main
 * page. Parceling defers entirely to BaseUnit: the parcel constructor and writeToParcel add no
 * fields of their own. CREATOR rebuilds instances from that same superclass state.
 */
package com.eldatia.kuaijiltg.app.units.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyCourseActivity;

public class Mycourse extends BaseUnit implements Parcelable {
    public Mycourse() {
        unitKey = "mycourse";
    }


    @Override
    public Class<?> getMainPage() {
        return MyCourseActivity.class;
    }

    protected Mycourse(Parcel in) {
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

    public static final Parcelable.Creator<Mycourse> CREATOR = new Parcelable.Creator<Mycourse>() {
        @Override
        public Mycourse createFromParcel(Parcel source) {
            return new Mycourse(source);
        }

        @Override
        public Mycourse[] newArray(int size) {
            return new Mycourse[size];
        }
    };
}
