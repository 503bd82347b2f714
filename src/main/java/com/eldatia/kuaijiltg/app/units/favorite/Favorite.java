/*
 * Unit descriptor for the favorite unit. It sets unitKey to "favorite", names FavoriteActivity as
 * its main page and leaves parcel reading and writing to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.favorite.page.FavoriteActivity;

public class Favorite extends BaseUnit implements Parcelable {
    public Favorite() {
        unitKey = "favorite";
    }

    @Override
    public Class<?> getMainPage() {
        return FavoriteActivity.class;
    }

    protected Favorite(Parcel in) {
        super(in);
    }

    /**
     * Recreates a Favorite from a parcel through the protected constructor.
     */
    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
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
