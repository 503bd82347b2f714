/*
 * Binds the three views of an address row into the holder's fields, then clears them again. The
 * constructor looks up each view by id and expected type and fails if one is missing or has
 * another type. unbind nulls the fields and may run only once.
 */
package com.eldatia.kuaijiltg.app.units.address.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.TagTextView;

public class AddressItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AddressItemAdapter.ViewHolder target;

    @UiThread
    public AddressItemAdapter$ViewHolder_ViewBinding(AddressItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TagTextView.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressItemAdapter.ViewHolder target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvAddress = null;
        target.btnEdit = null;
    }
}
