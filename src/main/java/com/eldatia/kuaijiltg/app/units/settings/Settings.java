package com.eldatia.kuaijiltg.app.units.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.settings.page.SettingActivity;

public class Settings extends BaseUnit implements Parcelable {
    public Settings() {
        unitKey = "settings";
    }

    @Override
    public Class<?> getMainPage() {
        return SettingActivity.class;
    }

    protected Settings(Parcel in) {
        super(in);
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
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
