/*
 * Binds the checkbox, name and description views of one prepare-list row to the fields of a
 * DownloadPrepareAdapter.ViewHolder. unbind() nulls those fields and throws if called a second
 * time.
 */
package com.eldatia.kuaijiltg.app.units.download.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class DownloadPrepareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadPrepareAdapter.ViewHolder target;

  @UiThread
  public DownloadPrepareAdapter$ViewHolder_ViewBinding(DownloadPrepareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup, so a layout missing this id fails at bind time.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadPrepareAdapter.ViewHolder target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvName = null;
    target.tvDesc = null;
  }
}
