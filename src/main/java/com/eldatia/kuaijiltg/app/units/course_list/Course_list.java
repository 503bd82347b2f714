/*
 * Describes the course list unit to the base unit framework. The no-argument constructor fills the
 * inherited settings. Parcel round trips carry only the state the base class writes and reads.
 * Adapters also build a fresh instance to hand to the price builder.
 */
package com.eldatia.kuaijiltg.app.units.course_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;

public class Course_list extends BaseUnit implements Parcelable {
    /**
     * Every instance made this way carries the same fixed keys and flags, because nothing here is
     * taken from arguments.
     */
    public Course_list() {
        this.containerKey = "main";
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.LOCAL;
        this.unitKey = "course_list";
    }

    protected Course_list(Parcel in) {
        // The subclass adds no fields of its own, so reading only the base state stays in step
        // with writeToParcel.
        super(in);
    }

    public static final Creator<Course_list> CREATOR = new Creator<Course_list>() {
        @Override
        public Course_list createFromParcel(Parcel in) {
            return new Course_list(in);
        }

        @Override
        public Course_list[] newArray(int size) {
            return new Course_list[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
