/*
 * Wires a coupon list row's view holder to its layout. The constructor looks up eleven child views
 * by resource id inside the row view and stores each one, cast to its type, in the holder's
 * fields. Because each lookup is required, a missing id or a wrong view type fails when the
 * binding is built rather than later when the field is used. unbind nulls the holder reference and
 * every field, and it may succeed only once.
 */
package com.eldatia.kuaijiltg.app.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.widget.CouponDashLine;

public class CouponDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that null also marks the binding as
   * already cleared.
   */
  private CouponDialog.Adapter.ViewHolder target;

  @UiThread
  public CouponDialog$Adapter$ViewHolder_ViewBinding(CouponDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", SuperButton.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // Several layout ids use underscores where the field names use camel case (dash_line,
    // tv_limit, linear_handle, linear_bg), so renaming a field or an id means changing both sides.
    target.dashLine = Utils.findRequiredViewAsType(source, R.id.dash_line, "field 'dashLine'", CouponDashLine.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btnHandle, "field 'btnHandle'", TextView.class);
    target.linearHandle = Utils.findRequiredViewAsType(source, R.id.linear_handle, "field 'linearHandle'", LinearLayout.class);
    target.linearBg = Utils.findRequiredViewAsType(source, R.id.linear_bg, "field 'linearBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialog.Adapter.ViewHolder target = this.target;
    // Copying target to a local before the null check lets a repeat call throw. Clearing
    // this.target before nulling the fields makes a second unbind fail instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.dashLine = null;
    target.tvAmount = null;
    target.tvUnit = null;
    target.tvLimit = null;
    target.btnHandle = null;
    target.linearHandle = null;
    target.linearBg = null;
  }
}
