/*
 * Connects the note row holder's fields to the views in its inflated layout and later detaches
 * them. The constructor looks up each view by id under the source view and stores it on the
 * holder. unbind clears those same fields and works only once per binding.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class EexerciseNotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private EexerciseNotesAdapter.ViewHolder target;

  @UiThread
  public EexerciseNotesAdapter$ViewHolder_ViewBinding(EexerciseNotesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.ivPraiseIco = Utils.findRequiredViewAsType(source, R.id.iv_praise_ico, "field 'ivPraiseIco'", ImageView.class);
    target.tvPraiseNumber = Utils.findRequiredViewAsType(source, R.id.tv_praise_number, "field 'tvPraiseNumber'", TextView.class);
    target.linearPraise = Utils.findRequiredViewAsType(source, R.id.linear_praise, "field 'linearPraise'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Any View is accepted here, so no type check is made for this field.
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EexerciseNotesAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views.
    target.ivAvatar = null;
    target.tvUserName = null;
    target.btnAdd = null;
    target.ivPraiseIco = null;
    target.tvPraiseNumber = null;
    target.linearPraise = null;
    target.tvTime = null;
    target.tvContent = null;
    target.viewBorder = null;
  }
}
