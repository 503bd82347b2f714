/*
 * Declares the news unit. Unlike units that open their own activity, its page is MainPage. The
 * constructor places it in the "main" container on the root stack, with animation on and construct
 * mode BaseUnitActivity.LOCAL. Parcelling is left to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.container.MainPage;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;

public class News extends BaseUnit implements Parcelable {
    public News() {
        this.containerKey = "main";
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.LOCAL;
        this.unitKey = "news";
    }


    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected News(Parcel in) {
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

    /**
     * Creator that rebuilds a News from a parcel through the protected constructor and makes typed
     * arrays for the parcel framework.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
