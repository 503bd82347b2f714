/*
 * Binds the eight view fields of DownloadCourseItemAdapter.ViewHolder to views found by id under
 * the row's root view, and clears them again on unbind. The constructor is marked @UiThread.
 * findRequiredViewAsType throws if an id is absent or the view has a different type, and the field
 * name passed in appears in that error.
 */
package com.eldatia.kuaijiltg.app.units.mydownload.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;

public class DownloadCourseItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadCourseItemAdapter.ViewHolder target;

  @UiThread
  public DownloadCourseItemAdapter$ViewHolder_ViewBinding(DownloadCourseItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once. The target reference is cleared first, so a second call throws
    // "Bindings already cleared." instead of quietly running again.
    DownloadCourseItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the holder's references to the row's views once it is unbound.
    target.ivIco = null;
    target.tvName = null;
    target.tvDesc = null;
    target.imgDeleteBg = null;
    target.btnDelete = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
    target.linearParent = null;
  }
}
