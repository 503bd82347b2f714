/*
 * Registers the progress unit under the key "progress" with ProgressActivity as its page. Parcel
 * reading and writing are handed entirely to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.progress;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.progress.page.ProgressActivity;

public class Progress extends BaseUnit implements Parcelable {
    public Progress() {
        unitKey = "progress";
    }

    @Override
    public Class<?> getMainPage() {
        return ProgressActivity.class;
    }

    protected Progress(Parcel in) {
        super(in);
    }

    /**
     * Parcelable creator. It rebuilds a Progress through the protected parcel constructor and
     * returns typed arrays of the requested size.
     */
    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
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
