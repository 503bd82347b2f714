/*
 * Binds the five views of a promoter row's holder: avatar, name, commission-rate button, tag text
 * and arrow. Each one is found by id and cast to its type. All five are set to null on unbind, so
 * the holder no longer keeps references to the row's views.
 */
package com.eldatia.kuaijiltg.app.units.factor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class PromoteItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromoteItemAdapter.ViewHolder target;

  @UiThread
  public PromoteItemAdapter$ViewHolder_ViewBinding(PromoteItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // The commission-rate field is a SuperButton despite its text-view name, so the cast here must
    // match that type or the lookup throws.
    target.tvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tv_commission_rate, "field 'tvCommissionRate'", SuperButton.class);
    target.tvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'tvUserTag'", TextView.class);
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteItemAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvCommissionRate = null;
    target.tvUserTag = null;
    target.ivArrowRight = null;
  }
}
