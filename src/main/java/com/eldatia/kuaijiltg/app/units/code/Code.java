/*
 * Defines the unit keyed "code", which opens CodeActivity as its main page. Parceling is handed
 * entirely to BaseUnit because no fields of its own exist here. CREATOR restores instances through
 * the protected Parcel constructor.
 */
package com.eldatia.kuaijiltg.app.units.code;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.code.page.CodeActivity;

public class Code extends BaseUnit implements Parcelable {
    public Code() {
        unitKey = "code";
    }

    @Override
    public Class<?> getMainPage() {
        return CodeActivity.class;
    }

    protected Code(Parcel in) {
        super(in);
    }

    public static final Creator<Code> CREATOR = new Creator<Code>() {
        @Override
        public Code createFromParcel(Parcel in) {
            return new Code(in);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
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
