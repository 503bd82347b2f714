/*
 * Looks up six child views of a schedule row by id and stores them in the matching fields of a
 * TaskSchedulesAdapter.ViewHolder, then clears those fields again in unbind. The constructor has
 * to run before the holder reads its fields, and unbind can succeed only once per instance.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class TaskSchedulesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskSchedulesAdapter.ViewHolder target;

  @UiThread
  public TaskSchedulesAdapter$ViewHolder_ViewBinding(TaskSchedulesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if source has no view with that id or the view has another type,
    // and the quoted field name goes into the error, so a changed layout shows up here instead of
    // as a later null.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.linearTimeBg = Utils.findRequiredViewAsType(source, R.id.linear_time_bg, "field 'linearTimeBg'", LinearLayout.class);
    target.tvClockStatus = Utils.findRequiredViewAsType(source, R.id.tv_clock_status, "field 'tvClockStatus'", TextView.class);
    target.ivClockStatus = Utils.findRequiredViewAsType(source, R.id.iv_clock_status, "field 'ivClockStatus'", ImageView.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskSchedulesAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvDay = null;
    target.linearTimeBg = null;
    target.tvClockStatus = null;
    target.ivClockStatus = null;
    target.linearParent = null;
  }
}
