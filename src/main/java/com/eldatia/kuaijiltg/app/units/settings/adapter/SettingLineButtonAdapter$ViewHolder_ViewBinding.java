/*
 * Binds the two views of a settings line-button row holder. The constructor finds tv_lable and
 * border in the source view and fails if either is missing, and unbind clears both fields.
 */
package com.eldatia.kuaijiltg.app.units.settings.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class SettingLineButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingLineButtonAdapter.ViewHolder target;

  @UiThread
  public SettingLineButtonAdapter$ViewHolder_ViewBinding(SettingLineButtonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingLineButtonAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so unbind works once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLable = null;
    target.border = null;
  }
}
