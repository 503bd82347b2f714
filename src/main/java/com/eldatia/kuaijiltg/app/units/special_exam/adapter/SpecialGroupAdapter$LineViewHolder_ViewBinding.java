/*
 * Connects a SpecialGroupAdapter.LineViewHolder to its row views. The constructor looks up eight
 * views in the row by id and stores them in the holder's fields. Later, unbind clears those fields
 * and the stored holder reference so the views can be released. The holder's view fields are set
 * only after the constructor runs, and unbind may succeed only once per binding.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class SpecialGroupAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private SpecialGroupAdapter.LineViewHolder target;

  @UiThread
  public SpecialGroupAdapter$LineViewHolder_ViewBinding(SpecialGroupAdapter.LineViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source, putting the field
    // description into the error. The typed lookups also cast the view to the given class.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialGroupAdapter.LineViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
    target.viewPerch = null;
    target.btnFold = null;
    target.linearFold = null;
    target.tvStatus = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnStart = null;
  }
}
