/*
 * Assigns tvLabel of a CourseLogAdapter.GroupViewHolder to the R.id.tv_label view in the row, and
 * unbind() clears it again. unbind() may run only once per instance. target is nulled first, so a
 * second call throws IllegalStateException.
 */
package com.eldatia.kuaijiltg.app.units.course.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class CourseLogAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private CourseLogAdapter.GroupViewHolder target;

  @UiThread
  public CourseLogAdapter$GroupViewHolder_ViewBinding(CourseLogAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLogAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
