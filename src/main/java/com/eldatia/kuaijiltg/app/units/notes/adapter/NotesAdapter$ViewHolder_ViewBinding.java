/*
 * Binds each view field of a notes row holder to its child view in the inflated row, and clears
 * those fields again on unbind. The constructor does one required lookup per field and throws if
 * an id is missing or the view has another type. The holder keeps the references until unbind
 * nulls them, and unbind can run only once per binding.
 */
package com.eldatia.kuaijiltg.app.units.notes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class NotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotesAdapter.ViewHolder target;

  @UiThread
  public NotesAdapter$ViewHolder_ViewBinding(NotesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivDeleteIco = Utils.findRequiredViewAsType(source, R.id.iv_delete_ico, "field 'ivDeleteIco'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linear_delete, "field 'linearDelete'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
    // viewBorder uses the untyped lookup because its field is declared as a plain View.
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesAdapter.ViewHolder target = this.target;
    // target is nulled by the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.ivDeleteIco = null;
    target.tvDelete = null;
    target.linearDelete = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvQuestionTitle = null;
    target.viewBorder = null;
  }
}
