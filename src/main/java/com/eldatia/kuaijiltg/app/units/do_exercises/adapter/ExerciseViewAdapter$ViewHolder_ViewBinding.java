/*
 * Connects a question row's nine views to an ExerciseViewAdapter.ViewHolder. The constructor looks
 * up each view by id in the inflated row, checks its type and assigns it to the matching holder
 * field. unbind drops the holder reference first and then nulls every field, so a binding can be
 * unbound only once and a repeat call throws.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QAnalyzeView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QBaseInfoView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QMaterialView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QNotesView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QOptionsView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QStatisticsView;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.QTopicView;

public class ExerciseViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.ViewHolder target;

  @UiThread
  public ExerciseViewAdapter$ViewHolder_ViewBinding(ExerciseViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if an id is missing from the layout, or the view has a different
    // class, the call throws with the field name in the message, so the holder is never left with
    // a null or mistyped view.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", QBaseInfoView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", QTopicView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", QOptionsView.class);
    target.material = Utils.findRequiredViewAsType(source, R.id.material, "field 'material'", QMaterialView.class);
    target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", SuperButton.class);
    target.statistics = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'statistics'", QStatisticsView.class);
    target.analyze = Utils.findRequiredViewAsType(source, R.id.analyze, "field 'analyze'", QAnalyzeView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", QNotesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check above rather
    // than null out an already released holder.
    this.target = null;

    target.refreshLayout = null;
    target.baseInfo = null;
    target.topic = null;
    target.options = null;
    target.material = null;
    target.btnOperate = null;
    target.statistics = null;
    target.analyze = null;
    target.notes = null;
  }
}
