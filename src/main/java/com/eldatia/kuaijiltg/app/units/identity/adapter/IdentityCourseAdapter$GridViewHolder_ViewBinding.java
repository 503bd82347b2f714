/*
 * Wires the grid course row's views into a GridViewHolder: the constructor looks up each view by
 * id in the row and assigns it to the holder's field, and unbind releases those references. Each
 * binding object serves one holder and may be unbound only once.
 */
package com.eldatia.kuaijiltg.app.units.identity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;

public class IdentityCourseAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private IdentityCourseAdapter.GridViewHolder target;

  @UiThread
  public IdentityCourseAdapter$GridViewHolder_ViewBinding(
      IdentityCourseAdapter.GridViewHolder target, View source) {
    this.target = target;

    // A view that is absent or of the wrong type makes the lookup throw, with the quoted field
    // name in the message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvLearnNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityCourseAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of nulling
    // fields again.
    this.target = null;

    target.ivCover = null;
    target.tvType = null;
    target.tvLearnNumber = null;
    target.tvName = null;
    target.tvPrice = null;
    target.parent = null;
  }
}
