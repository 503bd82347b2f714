/*
 * Connects a cart row's ViewHolder fields to the views inside its item layout. The constructor
 * finds each required view by id and assigns it to the holder, and unbind() later clears every
 * field. A binding can be unbound only once. The holder's fields must match the layout's ids and
 * view types.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.widget.EditQuantityView;

public class CartItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CartItemAdapter.ViewHolder target;

  @UiThread
  public CartItemAdapter$ViewHolder_ViewBinding(CartItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not the given class. The
    // quoted field text names the field in that error.
    target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", SuperButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.quantityView = Utils.findRequiredViewAsType(source, R.id.quantityView, "field 'quantityView'", EditQuantityView.class);
    target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartItemAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its view references after unbinding.
    target.ivCheckAll = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvPrice = null;
    target.quantityView = null;
    target.imgDeleteBg = null;
    target.btnDelete = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
  }
}
