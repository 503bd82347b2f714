/*
 * Declares the user center unit: a locally built, animated, root-stack unit in the "main"
 * container. It opens MainPage rather than a page of its own. Parcel support only delegates to
 * BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.user_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;

public class User_center extends BaseUnit implements Parcelable {
    /**
     * All settings are fixed here in the no-argument constructor; the Parcel constructor leaves
     * them to super(in).
     */
    public User_center() {
        this.containerKey = "main";
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.LOCAL;
        this.unitKey = "user_center";
    }


    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected User_center(Parcel in) {
        super(in);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<User_center> CREATOR = new Parcelable.Creator<User_center>() {
        @Override
        public User_center createFromParcel(Parcel source) {
            return new User_center(source);
        }

        @Override
        public User_center[] newArray(int size) {
            return new User_center[size];
        }
    };
}
