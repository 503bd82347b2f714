/*
 * Unit for the key address. Cmd's openUnit can create it through the public no-argument
 * constructor and then reads getMainPage, which names AddressListActivity. A Parcel restores it
 * through CREATOR, with BaseUnit reading and writing the fields.
 */
package com.eldatia.kuaijiltg.app.units.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.address.page.AddressListActivity;

public class Address extends BaseUnit implements Parcelable {
    public Address() {
        unitKey = "address";
    }

    @Override
    public Class<?> getMainPage() {
        return AddressListActivity.class;
    }

    protected Address(Parcel in) {
        super(in);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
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
