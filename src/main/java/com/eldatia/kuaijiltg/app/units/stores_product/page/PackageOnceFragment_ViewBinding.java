/*
 * Connects PackageOnceFragment's four @BindView fields to their views in the inflated layout. The
 * constructor looks up each view by its ID, casts it to the field's type and assigns it. unbind
 * then sets every field back to null and drops the fragment reference.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.pdu.base.URLActionWebView;

public class PackageOnceFragment_ViewBinding implements Unbinder {
  private PackageOnceFragment target;

  @UiThread
  public PackageOnceFragment_ViewBinding(PackageOnceFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is missing or the view has a different
    // type, and names the field in the message.
    target.tvRecommendLable = Utils.findRequiredViewAsType(source, R.id.tv_recommend_lable, "field 'tvRecommendLable'", TextView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.linearRecommend = Utils.findRequiredViewAsType(source, R.id.linear_recommend, "field 'linearRecommend'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", URLActionWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageOnceFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendLable = null;
    target.recyclerViewRecommend = null;
    target.linearRecommend = null;
    target.webView = null;
  }
}
