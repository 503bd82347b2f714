/*
 * Looks up the icon and name views inside a list row's root view and stores them in the row
 * holder's fields. On unbind it clears those fields, so the holder no longer references the views.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class MoreDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
    private MoreDialog.Adapter.ViewHolder target;

    @UiThread
    public MoreDialog$Adapter$ViewHolder_ViewBinding(MoreDialog.Adapter.ViewHolder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreDialog.Adapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
    }
}
