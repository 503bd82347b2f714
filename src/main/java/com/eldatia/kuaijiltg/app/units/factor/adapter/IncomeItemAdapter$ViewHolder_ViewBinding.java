/*
 * Binds the three text views of an income row's holder and clears them again on unbind. Each view
 * is looked up by id in the row view and cast to TextView, and a failed lookup throws an error
 * that names the field.
 */
package com.eldatia.kuaijiltg.app.units.factor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class IncomeItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeItemAdapter.ViewHolder target;

  @UiThread
  public IncomeItemAdapter$ViewHolder_ViewBinding(IncomeItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
    target.tvIncomeDesc = Utils.findRequiredViewAsType(source, R.id.tv_income_desc, "field 'tvIncomeDesc'", TextView.class);
    target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeItemAdapter.ViewHolder target = this.target;
    // unbind() may run only once: the target is cleared first, so a second call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIncomeTitle = null;
    target.tvIncomeDesc = null;
    target.tvIncomeTotal = null;
  }
}
