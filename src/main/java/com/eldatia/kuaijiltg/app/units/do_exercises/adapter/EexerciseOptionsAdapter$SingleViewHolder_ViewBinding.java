/*
 * Connects the single-choice row holder to its views. The constructor finds the mark text, the
 * content text and the clickable parent layout under the given root view and assigns them to the
 * holder. unbind nulls those fields and the stored target.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class EexerciseOptionsAdapter$SingleViewHolder_ViewBinding implements Unbinder {
  private EexerciseOptionsAdapter.SingleViewHolder target;

  @UiThread
  public EexerciseOptionsAdapter$SingleViewHolder_ViewBinding(
      EexerciseOptionsAdapter.SingleViewHolder target, View source) {
    this.target = target;

    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.relativeParent = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'relativeParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EexerciseOptionsAdapter.SingleViewHolder target = this.target;
    // Clearing the target first means only the first unbind succeeds and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMark = null;
    target.tvContent = null;
    target.relativeParent = null;
  }
}
