/*
 * Registers the unit keyed "myquestion_set", whose page is MyQuestionSetActivity from the mycourse
 * package. Parcel reading and writing are left entirely to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.myquestion_set;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.mycourse.page.MyQuestionSetActivity;

public class Myquestion_set extends BaseUnit implements Parcelable {
    public Myquestion_set() {
        unitKey = "myquestion_set";
    }


    @Override
    public Class<?> getMainPage() {
        return MyQuestionSetActivity.class;
    }

    protected Myquestion_set(Parcel in) {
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

    /**
     * Parcelable creator. Each parcel is turned back into a Myquestion_set by the protected
     * constructor, and newArray returns a typed array of the size asked for.
     */
    public static final Parcelable.Creator<Myquestion_set> CREATOR = new Parcelable.Creator<Myquestion_set>() {
        @Override
        public Myquestion_set createFromParcel(Parcel source) {
            return new Myquestion_set(source);
        }

        @Override
        public Myquestion_set[] newArray(int size) {
            return new Myquestion_set[size];
        }
    };
}
