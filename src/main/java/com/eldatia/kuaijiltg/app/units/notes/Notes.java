/*
 * Registers the notes unit under the key "notes" with NotesActivity as its page; parcel reading
 * and writing are handed entirely to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.notes.page.NotesActivity;

public class Notes extends BaseUnit implements Parcelable {
    public Notes() {
        unitKey = "notes";
    }

    @Override
    public Class<?> getMainPage() {
        return NotesActivity.class;
    }

    protected Notes(Parcel in) {
        super(in);
    }

    /**
     * Parcelable creator. It rebuilds a Notes through the protected parcel constructor and returns
     * typed arrays of the requested size.
     */
    public static final Creator<Notes> CREATOR = new Creator<Notes>() {
        @Override
        public Notes createFromParcel(Parcel in) {
            return new Notes(in);
        }

        @Override
        public Notes[] newArray(int size) {
            return new Notes[size];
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
