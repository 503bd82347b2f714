/*
 * Unit descriptor for the download unit. It sets unitKey to "download", names DownloadListActivity
 * as its main page and leaves parcel reading and writing to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.download.page.DownloadListActivity;

public class Download extends BaseUnit implements Parcelable {

    public Download(){
        this.unitKey="download";
    }

    @Override
    public Class<?> getMainPage() {
        return DownloadListActivity.class;
    }

    protected Download(Parcel in) {
        super(in);
    }

    /**
     * Recreates a Download from a parcel through the protected constructor.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
