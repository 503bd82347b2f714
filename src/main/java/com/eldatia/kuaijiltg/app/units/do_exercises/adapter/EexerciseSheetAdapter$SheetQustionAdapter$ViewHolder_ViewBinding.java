/*
 * Ties a question view holder's text view to its layout: the constructor looks it up in the source
 * view by id, and unbind later nulls it and the held reference.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class EexerciseSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EexerciseSheetAdapter.SheetQustionAdapter.ViewHolder target;

  @UiThread
  public EexerciseSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding(
      EexerciseSheetAdapter.SheetQustionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EexerciseSheetAdapter.SheetQustionAdapter.ViewHolder target = this.target;
    // The holder reference doubles as a bound flag, so calling unbind a second time throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
