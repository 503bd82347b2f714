/*
 * Registers a unit with the key "question_set_list" whose main page is QuestionSetListActivity. It
 * is Parcelable by handing all parcel writing and reading to BaseUnit, so writeToParcel and the
 * Parcel constructor stay symmetric only while this class adds no fields of its own.
 */
package com.eldatia.kuaijiltg.app.units.question_set_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.question_set_list.page.QuestionSetListActivity;

public class Question_set_list extends BaseUnit implements Parcelable {
    public Question_set_list() {
        super();
        this.unitKey = "question_set_list";
    }


    public static final Creator<Question_set_list> CREATOR = new Creator<Question_set_list>() {
        @Override
        public Question_set_list createFromParcel(Parcel in) {
            return new Question_set_list(in);
        }

        @Override
        public Question_set_list[] newArray(int size) {
            return new Question_set_list[size];
        }
    };

    /**
     * Unlike the no-argument constructor, this does not assign unitKey; any state after
     * unparcelling comes from BaseUnit's Parcel constructor.
     */
    protected Question_set_list(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return QuestionSetListActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
