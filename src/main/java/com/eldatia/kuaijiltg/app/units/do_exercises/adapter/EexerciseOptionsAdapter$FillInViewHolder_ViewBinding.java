/*
 * Connects the fill-in row holder to its views. The constructor finds the edit box, the title text
 * and the border view under the given root view and stores them on the holder. unbind clears those
 * three fields and the stored target.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.XEditText;
import com.eldatia.kuaijiltg.app.R;

public class EexerciseOptionsAdapter$FillInViewHolder_ViewBinding implements Unbinder {
  private EexerciseOptionsAdapter.FillInViewHolder target;

  @UiThread
  public EexerciseOptionsAdapter$FillInViewHolder_ViewBinding(
      EexerciseOptionsAdapter.FillInViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here when the row is
    // bound.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", XEditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EexerciseOptionsAdapter.FillInViewHolder target = this.target;
    // A second unbind call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.tvTitle = null;
    target.viewBorder = null;
  }
}
