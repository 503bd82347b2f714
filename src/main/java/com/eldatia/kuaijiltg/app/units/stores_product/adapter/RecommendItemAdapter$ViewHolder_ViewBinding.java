/*
 * Binds a recommended-product row's ViewHolder fields to its layout views by id when constructed.
 * unbind() clears them and can run only once.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class RecommendItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendItemAdapter.ViewHolder target;

  @UiThread
  public RecommendItemAdapter$ViewHolder_ViewBinding(RecommendItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing or has another type, so the item layout must hold
    // all four views with these types.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendItemAdapter.ViewHolder target = this.target;
    // Target is read and nulled first, so repeated unbind() calls fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvType = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
