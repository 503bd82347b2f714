/*
 * Registers the point unit under the key "point" with PointActivity as its page; parcel reading
 * and writing are handed entirely to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.point;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.point.page.PointActivity;

public class Point extends BaseUnit implements Parcelable {
    public Point() {
        unitKey = "point";
    }

    @Override
    public Class<?> getMainPage() {
        return PointActivity.class;
    }

    protected Point(Parcel in) {
        super(in);
    }

    /**
     * Parcelable creator. It rebuilds a Point through the protected parcel constructor and returns
     * typed arrays of the requested size.
     */
    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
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
