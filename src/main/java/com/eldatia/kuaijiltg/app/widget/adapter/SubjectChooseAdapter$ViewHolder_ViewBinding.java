/*
 * Binds the two views of a SubjectChooseAdapter.ViewHolder from an item view by id and releases
 * them again. The constructor fails if either id is missing or if a view has the wrong type.
 */
package com.eldatia.kuaijiltg.app.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class SubjectChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SubjectChooseAdapter.ViewHolder target;

    @UiThread
    public SubjectChooseAdapter$ViewHolder_ViewBinding(SubjectChooseAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectChooseAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call sets target to null before it clears the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.imgSelect = null;
    }
}
