/*
 * Connects an OrderFilterItemAdapter.ViewHolder's tvTitle field to the tv_title view, failing if
 * that view is missing or of another type, and later clears it. unbind works once; a second call
 * throws IllegalStateException because the target reference is already nulled.
 */
package com.eldatia.kuaijiltg.app.units.course_list.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class OrderFilterItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderFilterItemAdapter.ViewHolder target;

  @UiThread
  public OrderFilterItemAdapter$ViewHolder_ViewBinding(OrderFilterItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFilterItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
