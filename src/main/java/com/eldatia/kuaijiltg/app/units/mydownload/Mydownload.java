/*
 * Registers the download unit under the key "mydownload" and names DownloadCourseActivity as its
 * main page. It is Parcelable with no state of its own: writing and reading both go through
 * BaseUnit, so the parcel holds only what BaseUnit writes.
 */
package com.eldatia.kuaijiltg.app.units.mydownload;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.mydownload.page.DownloadCourseActivity;

public class Mydownload extends BaseUnit implements Parcelable {

    public Mydownload(){
        this.unitKey="mydownload";
    }

    @Override
    public Class<?> getMainPage() {
        return DownloadCourseActivity.class;
    }

    protected Mydownload(Parcel in) {
        super(in);
    }

    /**
     * Parcelable requires this creator; it rebuilds instances through the Parcel constructor,
     * which must read in the same order writeToParcel writes.
     */
    public static final Creator<Mydownload> CREATOR = new Creator<Mydownload>() {
        @Override
        public Mydownload createFromParcel(Parcel in) {
            return new Mydownload(in);
        }

        @Override
        public Mydownload[] newArray(int size) {
            return new Mydownload[size];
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
