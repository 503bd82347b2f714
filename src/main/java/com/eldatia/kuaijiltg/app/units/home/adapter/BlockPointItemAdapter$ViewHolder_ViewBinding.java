/*
 * Wires the eleven view fields of BlockPointItemAdapter.ViewHolder to views looked up by id in the
 * row layout, and sets them to null again on unbind. The constructor must run once per holder
 * before any of those fields is read. unbind may then run only once.
 */
package com.eldatia.kuaijiltg.app.units.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.widget.DashLineView;
import com.eldatia.kuaijiltg.app.widget.StarBar;

public class BlockPointItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private BlockPointItemAdapter.ViewHolder target;

  /**
   * Each required lookup fails if source has no view with that id or the view is not of the given
   * class. The quoted text names the field in the resulting error.
   */
  @UiThread
  public BlockPointItemAdapter$ViewHolder_ViewBinding(BlockPointItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", DashLineView.class);
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnLock = Utils.findRequiredViewAsType(source, R.id.btn_lock, "field 'btnLock'", ImageView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  /**
   * Clears the holder reference first and then every bound field, so the row's views are no longer
   * held through the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    BlockPointItemAdapter.ViewHolder target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
    target.viewPerch = null;
    target.btnFold = null;
    target.linearFold = null;
    target.tvName = null;
    target.starBar = null;
    target.tvDesc = null;
    target.btnLock = null;
    target.btnExercise = null;
    target.recyclerView = null;
    target.viewBorder = null;
  }
}
