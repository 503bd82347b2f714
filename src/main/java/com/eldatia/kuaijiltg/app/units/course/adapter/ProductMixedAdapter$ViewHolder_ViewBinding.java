/*
 * Looks up the five views of a ProductMixedAdapter.ViewHolder row by id and assigns them to the
 * holder, and unbind() sets them back to null. Each lookup throws if the id is missing or the view
 * is not the expected type, so btn_confirm must be a SuperButton. The holder reference is cleared
 * before the fields, so calling unbind() twice throws IllegalStateException.
 */
package com.eldatia.kuaijiltg.app.units.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class ProductMixedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductMixedAdapter.ViewHolder target;

  @UiThread
  public ProductMixedAdapter$ViewHolder_ViewBinding(ProductMixedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMixedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvUserName = null;
    target.tvTips = null;
    target.tvTimes = null;
    target.btnConfirm = null;
  }
}
