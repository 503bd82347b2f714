/*
 * Unit with key "special_exam" that picks its entry activity from the "type" value in its param
 * JSON. It passes between components as a Parcelable, leaving all parcel reading and writing to
 * BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.special_exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.special_exam.page.SpecialCoverActivity;
import com.eldatia.kuaijiltg.app.units.special_exam.page.SpecialGroupActivity;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

public class Special_exam extends BaseUnit implements Parcelable {

    public Special_exam() {
        unitKey = "special_exam";
    }

    @Override
    public Class<?> getMainPage() {
        String typeName = JsonUtil.getJsonData(param, "type");
        // For example, type "group" opens SpecialGroupActivity and "special" opens
        // SpecialCoverActivity. Any other value returns null, so the unit has no main page.
        switch (typeName) {
            case "group":
                return SpecialGroupActivity.class;
            case "special":
                return SpecialCoverActivity.class;
            default:
                return null;
        }
    }

    protected Special_exam(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Special_exam> CREATOR = new Parcelable.Creator<Special_exam>() {
        @Override
        public Special_exam createFromParcel(Parcel source) {
            return new Special_exam(source);
        }

        @Override
        public Special_exam[] newArray(int size) {
            return new Special_exam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are added beyond BaseUnit, so the parcel layout is exactly the parent's and
        // matches what the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
    }
}
