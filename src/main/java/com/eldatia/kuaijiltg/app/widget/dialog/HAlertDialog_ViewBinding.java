/*
 * Connects HAlertDialog's fields and click handling to its views. The constructor looks up the
 * title, the message, both buttons and the divider by id and stores them in the dialog. It also
 * gives both buttons debouncing click listeners that forward to onViewClicked. The button views
 * are kept here so that unbind can detach those listeners after nulling the dialog's fields, and a
 * second unbind throws.
 */
package com.eldatia.kuaijiltg.app.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class HAlertDialog_ViewBinding implements Unbinder {
  private HAlertDialog target;

  /**
   * Kept only so unbind can remove the click listeners, because the dialog's own button fields are
   * nulled first.
   */
  private View btnCancelView;
  private View btnSubmitView;

  @UiThread
  public HAlertDialog_ViewBinding(HAlertDialog target) {
    // Searches the dialog window's decor view, so this form works only once content has been set
    // on the dialog. HAlertDialog itself binds against its inflated view through the two-argument
    // form.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HAlertDialog_ViewBinding(final HAlertDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'tvContent'", TextView.class);
    // A single lookup serves both the field and the click listener. If it fails, the message names
    // both.
    View btnCancel = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(btnCancel, R.id.dialog_btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = btnCancel;
    btnCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View btnSubmit = Utils.findRequiredView(source, R.id.dialog_btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(btnSubmit, R.id.dialog_btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = btnSubmit;
    btnSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewButtonBorder = Utils.findRequiredView(source, R.id.dialog_view_button_border, "field 'viewButtonBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnSubmit = null;
    target.viewButtonBorder = null;

    // Detaching the listeners drops the references the anonymous listeners hold to the dialog.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
