/*
 * Binds the title TextView and the nested RecyclerView of one question-group row into its view
 * holder, and nulls both on unbind.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldatia.kuaijiltg.app.R;

public class StatisticsSheetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsSheetAdapter.ViewHolder target;

  @UiThread
  public StatisticsSheetAdapter$ViewHolder_ViewBinding(StatisticsSheetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Either lookup fails with an exception naming the field if the layout lacks a view of that id
    // and type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSheetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind hits the null check above and throws rather than clearing
    // twice.
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
