/*
 * Ties a material view holder's text view to its layout: the constructor finds it in the source
 * view by id, and unbind nulls both that field and the stored holder.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class ExerciseMaterialAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseMaterialAdapter.ViewHolder target;

  @UiThread
  public ExerciseMaterialAdapter$ViewHolder_ViewBinding(ExerciseMaterialAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMaterial = Utils.findRequiredViewAsType(source, R.id.tv_material, "field 'tvMaterial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseMaterialAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before clearing fields means a repeated unbind hits the check above
    // and throws.
    this.target = null;

    target.tvMaterial = null;
  }
}
