/*
 * Fills the RestDialog's four view fields from a root view and clears them on unbind. The
 * one-argument constructor searches the dialog window's decor view, so the content view must
 * already be set. RestDialog binds through ButterKnife with its inflated content view, which uses
 * the two-argument form.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class RestDialog_ViewBinding implements Unbinder {
    private RestDialog target;

    @UiThread
    public RestDialog_ViewBinding(RestDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RestDialog_ViewBinding(RestDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under the source or the view has another type.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RestDialog target = this.target;
        // A second call throws, since target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDesc = null;
        target.linearParent = null;
        target.tvTitle = null;
        target.tvTips = null;
    }
}
