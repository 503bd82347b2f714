/*
 * Registers the subject-group unit: the constructor sets unitKey to "subjectgroup", and
 * getMainPage names SubjectGroupActivity as the page to open. Parcelling adds no fields of its
 * own, so writeToParcel and the Parcel constructor both defer entirely to BaseUnit, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.eldatia.kuaijiltg.app.units.subjectgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.subjectgroup.page.SubjectGroupActivity;

public class Subjectgroup extends BaseUnit implements Parcelable {

    public Subjectgroup() {
        this.unitKey = "subjectgroup";
    }

    @Override
    public Class<?> getMainPage() {
        return SubjectGroupActivity.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected Subjectgroup(Parcel in) {
        super(in);
    }


    public static final Creator<Subjectgroup> CREATOR = new Creator<Subjectgroup>() {
        @Override
        public Subjectgroup createFromParcel(Parcel source) {
            return new Subjectgroup(source);
        }

        @Override
        public Subjectgroup[] newArray(int size) {
            return new Subjectgroup[size];
        }
    };
}
