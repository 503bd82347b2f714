/*
 * Registers the wallet unit. The no-argument constructor sets its key to "user_wallet", and
 * getMainPage names WalletActivity as the screen to open. Parcel reading and writing are left
 * entirely to BaseUnit, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.eldatia.kuaijiltg.app.units.user_wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.user_wallet.page.WalletActivity;

/**
 * Unit:User_wallet
 */
public class User_wallet extends BaseUnit implements Parcelable {

    public User_wallet() {
        this.unitKey = "user_wallet";
    }

    protected User_wallet(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return WalletActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User_wallet> CREATOR = new Creator<User_wallet>() {
        @Override
        public User_wallet createFromParcel(Parcel in) {
            return new User_wallet(in);
        }

        @Override
        public User_wallet[] newArray(int size) {
            return new User_wallet[size];
        }
    };
}
