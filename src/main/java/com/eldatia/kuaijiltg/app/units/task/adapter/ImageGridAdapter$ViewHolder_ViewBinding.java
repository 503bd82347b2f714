/*
 * Binds the four fields of ImageGridAdapter.ViewHolder, namely the picture, the remove icon, the
 * add icon and the square parent layout, to their views by id, and nulls them again on unbind.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class ImageGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageGridAdapter.ViewHolder target;

  @UiThread
  public ImageGridAdapter$ViewHolder_ViewBinding(ImageGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of another type, stops binding with a message naming the field.
    target.image = Utils.findRequiredViewAsType(source, R.id.itemImage_image, "field 'image'", ImageView.class);
    target.imageRemove = Utils.findRequiredViewAsType(source, R.id.itemImage_remove, "field 'imageRemove'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.itemImage_image_add, "field 'add'", ImageView.class);
    target.relativeParent = Utils.findRequiredViewAsType(source, R.id.itemImage_parent, "field 'relativeParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind throw instead of repeating the work.
    this.target = null;

    target.image = null;
    target.imageRemove = null;
    target.add = null;
    target.relativeParent = null;
  }
}
