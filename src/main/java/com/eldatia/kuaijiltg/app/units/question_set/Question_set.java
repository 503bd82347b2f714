/*
 * Defines the question_set unit, whose main page is QuestionSetActivity. Parceling delegates to
 * BaseUnit, and unlike the portal unit it leaves rootStack untouched.
 */
package com.eldatia.kuaijiltg.app.units.question_set;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.question_set.page.QuestionSetActivity;

public class Question_set extends BaseUnit implements Parcelable {

    public Question_set() {
        unitKey = "question_set";
    }

    protected Question_set(Parcel in) {
        // There are no fields of its own, so the parent reads everything back.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Question_set> CREATOR = new Creator<Question_set>() {
        @Override
        public Question_set createFromParcel(Parcel in) {
            return new Question_set(in);
        }

        @Override
        public Question_set[] newArray(int size) {
            return new Question_set[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return QuestionSetActivity.class;
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }
}
