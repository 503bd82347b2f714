/*
 * Binds the numbered TextView of a question sheet cell into its view holder and clears that
 * reference again on unbind.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class StatisticsSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsSheetAdapter.SheetQustionAdapter.ViewHolder target;

  @UiThread
  public StatisticsSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding(
      StatisticsSheetAdapter.SheetQustionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks a TextView with this id.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSheetAdapter.SheetQustionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently; the target is dropped before its field
    // is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
