/*
 * Binds the child-adapter holder's btnSubjectGroup field to the btn_subject_group view and
 * releases it again on unbind.
 */
package com.eldatia.kuaijiltg.app.units.subjectgroup.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target;

  @UiThread
  public SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding(SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target,
      View source) {
    // Kept so that unbind can clear the field later.
    this.target = target;

    // Fails with a message naming the field if the view is missing or is not a SuperButton.
    target.btnSubjectGroup = Utils.findRequiredViewAsType(source, R.id.btn_subject_group, "field 'btnSubjectGroup'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a second unbind call hits the check above and throws.
    this.target = null;

    target.btnSubjectGroup = null;
  }
}
