/*
 * Attaches and releases the view fields of a history course row holder. The constructor finds each
 * required view in the row's source view by id, casts it to the field's type and stores it on the
 * holder. unbind nulls the same fields so the holder no longer references the row views, and it
 * may run only once per binding.
 */
package com.eldatia.kuaijiltg.app.units.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.widget.CircleProgress;

public class HistoryCouresAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryCouresAdapter.ViewHolder target;

  @UiThread
  public HistoryCouresAdapter$ViewHolder_ViewBinding(HistoryCouresAdapter.ViewHolder target,
      View source) {
    // The holder is kept so unbind can clear the same fields later.
    this.target = target;

    // A required lookup fails with an exception when the id is absent from the layout, naming the
    // field in its message.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    target.progressExercise = Utils.findRequiredViewAsType(source, R.id.progress_exercise, "field 'progressExercise'", CircleProgress.class);
    target.ivExercise = Utils.findRequiredViewAsType(source, R.id.iv_exercise, "field 'ivExercise'", ImageView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", RelativeLayout.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryCouresAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the holder even though the
    // holder object stays usable.
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvItemName = null;
    target.tvItemDesc = null;
    target.btnPlay = null;
    target.progressExercise = null;
    target.ivExercise = null;
    target.btnExercise = null;
    target.btnHandle = null;
  }
}
