/*
 * Unit descriptor for the course unit. It sets unitKey to "course", names CourseActivity as its
 * main page and leaves all parcel reading and writing to BaseUnit, so it carries no state beyond
 * what the base class parcels.
 */
package com.eldatia.kuaijiltg.app.units.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.course.page.CourseActivity;

public class Course extends BaseUnit implements Parcelable {
    public Course() {
        unitKey = "course";
    }

    @Override
    public Class<?> getMainPage() {
        return CourseActivity.class;
    }

    protected Course(Parcel in) {
        super(in);
    }

    /**
     * Lets the platform rebuild a Course from a parcel through the protected constructor.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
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
