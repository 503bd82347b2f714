/*
 * Declares the webview unit under the key "webview", with WebActivity as its main page. Parcel
 * writing and reading add nothing beyond BaseUnit, and CREATOR rebuilds instances from a Parcel.
 */
package com.eldatia.kuaijiltg.app.units.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.webview.page.WebActivity;

/**
 * Unit:Webview
 */
public class Webview extends BaseUnit implements Parcelable {

    public Webview() {
        this.unitKey = "webview";
        // Clears the inherited construct field, but only for units built with this constructor;
        // instances made from a Parcel keep what BaseUnit restores.
        construct = null;
    }

    protected Webview(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return WebActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Webview> CREATOR = new Creator<Webview>() {
        @Override
        public Webview createFromParcel(Parcel in) {
            return new Webview(in);
        }

        @Override
        public Webview[] newArray(int size) {
            return new Webview[size];
        }
    };
}
