/*
 * Connects a cover row's views to a CoverViewHolder: the constructor finds the line, title and
 * description views by id in the row and stores them in the holder, and unbind nulls those fields
 * again.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class ExerciseViewAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.CoverViewHolder target;

  @UiThread
  public ExerciseViewAdapter$CoverViewHolder_ViewBinding(ExerciseViewAdapter.CoverViewHolder target,
      View source) {
    this.target = target;

    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewAdapter.CoverViewHolder target = this.target;
    // A second unbind call lands here because the first one set target to null, so each binding
    // can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
