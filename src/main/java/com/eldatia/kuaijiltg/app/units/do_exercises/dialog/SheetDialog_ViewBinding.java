/*
 * Binds the view fields of a SheetDialog to views found by resource id in a source view, and
 * clears them again. The constructors fill each field through ButterKnife's required-view lookups,
 * which throw when an id is missing or has the wrong type. unbind reverses this and can run only
 * once per binding.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class SheetDialog_ViewBinding implements Unbinder {
  private SheetDialog target;

  @UiThread
  public SheetDialog_ViewBinding(SheetDialog target) {
    // Searches the dialog's own view tree for the ids, so its layout must already be in place when
    // this runs.
    this(target, target);
  }

  @UiThread
  public SheetDialog_ViewBinding(SheetDialog target, View source) {
    // A non-null target marks the bindings as live; unbind relies on it to detect a second call.
    this.target = target;

    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", SuperButton.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind throws instead of quietly
    // running again.
    this.target = null;

    // Nulling every bound field leaves the dialog holding no references to views from the source
    // tree.
    target.viewStatusBar = null;
    target.btnClose = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.btnSubmit = null;
    target.linearParent = null;
  }
}
