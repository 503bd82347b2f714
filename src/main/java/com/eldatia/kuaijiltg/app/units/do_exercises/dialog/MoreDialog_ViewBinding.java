/*
 * Connects a MoreDialog's fields to the views of its layout: the list, three font-size labels and
 * their row, the night and day theme labels and their row, and the outer container. The
 * one-argument constructor passes the dialog itself as the root to search, which requires
 * MoreDialog to be a View. The two-argument form searches any given root view. unbind clears every
 * field and may be called only once.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class MoreDialog_ViewBinding implements Unbinder {
    private MoreDialog target;

    @UiThread
    public MoreDialog_ViewBinding(MoreDialog target) {
        this(target, target);
    }

    @UiThread
    public MoreDialog_ViewBinding(MoreDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under the source view or the view found is of
        // another type. The quoted text names the field in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvFontS = Utils.findRequiredViewAsType(source, R.id.tv_font_s, "field 'tvFontS'", TextView.class);
        target.tvFontM = Utils.findRequiredViewAsType(source, R.id.tv_font_m, "field 'tvFontM'", TextView.class);
        target.tvFontB = Utils.findRequiredViewAsType(source, R.id.tv_font_b, "field 'tvFontB'", TextView.class);
        target.linearFont = Utils.findRequiredViewAsType(source, R.id.linear_font, "field 'linearFont'", LinearLayout.class);
        target.tvThemeNight = Utils.findRequiredViewAsType(source, R.id.tv_theme_night, "field 'tvThemeNight'", TextView.class);
        target.tvThemeDay = Utils.findRequiredViewAsType(source, R.id.tv_theme_day, "field 'tvThemeDay'", TextView.class);
        target.linearTheme = Utils.findRequiredViewAsType(source, R.id.linear_theme, "field 'linearTheme'", LinearLayout.class);
        target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated call hits the check above instead of
        // silently succeeding.
        this.target = null;

        target.recyclerView = null;
        target.tvFontS = null;
        target.tvFontM = null;
        target.tvFontB = null;
        target.linearFont = null;
        target.tvThemeNight = null;
        target.tvThemeDay = null;
        target.linearTheme = null;
        target.linearParent = null;
    }
}
