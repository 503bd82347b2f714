/*
 * Describes the "stores_product" unit, which is not a root-stack unit and opens ProductActivity as
 * its page. Its Parcel form holds only BaseUnit's fields, read in the Parcel constructor and
 * written through the superclass.
 */
package com.eldatia.kuaijiltg.app.units.stores_product;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.stores_product.page.ProductActivity;

public class Stores_product extends BaseUnit implements Parcelable {


    public Stores_product() {
        this.rootStack = false;
        this.unitKey = "stores_product";

    }

    @Override
    public Class<?> getMainPage() {
        return ProductActivity.class;
    }

    protected Stores_product(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses this creator to rebuild the unit from a Parcel, and it delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<Stores_product> CREATOR = new Parcelable.Creator<Stores_product>() {
        @Override
        public Stores_product createFromParcel(Parcel source) {
            return new Stores_product(source);
        }

        @Override
        public Stores_product[] newArray(int size) {
            return new Stores_product[size];
        }
    };
}
