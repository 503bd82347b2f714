/*
 * Fills four view fields of an adapter view holder with child views looked up by id in a source
 * view, then sets them back to null on unbind. The constructor does the binding, and unbind may
 * succeed only once per binding.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView;

public class ExercisesMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, and is null afterwards.
   */
  private ExercisesMenuAdapter.ViewHolder target;

  @UiThread
  public ExercisesMenuAdapter$ViewHolder_ViewBinding(ExercisesMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'ivTimer'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TimeRunTextView.class);
    target.linearTimer = Utils.findRequiredViewAsType(source, R.id.linear_timer, "field 'linearTimer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExercisesMenuAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.ivTimer = null;
    target.tvTimer = null;
    target.linearTimer = null;
  }
}
