/*
 * Describes the unit keyed "binding", whose main page is BindingActivity, and makes it Parcelable.
 * BaseUnit reads and writes all parcel state, since this class adds no fields. CREATOR rebuilds an
 * instance from a parcel through the superclass constructor.
 */
package com.eldatia.kuaijiltg.app.units.binding;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.binding.page.BindingActivity;

public class Binding extends BaseUnit implements Parcelable {
    public Binding() {
        unitKey = "binding";
    }

    @Override
    public Class<?> getMainPage() {
        return BindingActivity.class;
    }

    protected Binding(Parcel in) {
        super(in);
    }

    public static final Creator<Binding> CREATOR = new Creator<Binding>() {
        @Override
        public Binding createFromParcel(Parcel in) {
            return new Binding(in);
        }

        @Override
        public Binding[] newArray(int size) {
            return new Binding[size];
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
