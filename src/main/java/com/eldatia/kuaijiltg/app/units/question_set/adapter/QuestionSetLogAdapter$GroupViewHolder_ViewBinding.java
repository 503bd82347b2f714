/*
 * Binds the group view holder's label text view from a source view when constructed, and clears
 * that field on unbind. A binding can be unbound only once, because the target is dropped when the
 * first unbind runs.
 */
package com.eldatia.kuaijiltg.app.units.question_set.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class QuestionSetLogAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private QuestionSetLogAdapter.GroupViewHolder target;

  @UiThread
  public QuestionSetLogAdapter$GroupViewHolder_ViewBinding(
      QuestionSetLogAdapter.GroupViewHolder target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSetLogAdapter.GroupViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
