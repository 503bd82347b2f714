/*
 * Lists VCacheBean items as rows that can be checked. Each bean's check flag holds the selection,
 * so checkAll, isCheckAll and getChecks all read or write the beans themselves rather than the
 * views. Row clicks and checkbox clicks are passed to an optional OperateListener, which is null
 * until setOperateListener is called.
 */
package com.eldatia.kuaijiltg.app.units.download.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadPrepareAdapter extends RecyclerArrayAdapter<VCacheBean> {

  private OperateListener operateListener;

  public DownloadPrepareAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(parent);
  }

  /**
   * Writes the flag on every bean, then refreshes so that setData re-applies it to the visible
   * checkboxes.
   */
  public void checkAll(boolean b) {
    for (int i = 0; i < getCount(); i++) {
      getItem(i).check = b;
    }
    notifyDataSetChanged();
  }

  public boolean isCheckAll() {
    // An empty list is never "all checked".
    if (getCount() == 0) return false;
    for (int i = 0; i < getCount(); i++) {
      if (!getItem(i).check) return false;
    }
    return true;
  }

  /**
   * Returns a new list of the checked beans, in adapter order.
   */
  public List<VCacheBean> getChecks() {
    List<VCacheBean> list = new ArrayList<>();
    for (int i = 0; i < getCount(); i++) {
      if (getItem(i).check) {
        list.add(getItem(i));
      }
    }
    return list;
  }

  public void setOperateListener(OperateListener operateListener) {
    this.operateListener = operateListener;
  }

  class ViewHolder extends BaseViewHolder<VCacheBean> {
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    public ViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_video_cache_prepare);
      ButterKnife.bind(this, itemView);
      StateListDrawable stateListDrawable = new StateListDrawable();
      // StateListDrawable uses the first state that matches. The checked entry must therefore come
      // before the empty catch-all state, or the normal image would always win.
      stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.ic_btn_select));
      stateListDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ic_btn_normal));
      checkBox.setBackground(stateListDrawable);
    }

    @Override
    public void setData(VCacheBean data) {
      tvName.setText(data.name);
      tvDesc.setText(data.time + "    " + data.size);
      checkBox.setChecked(data.check);
      checkBox.setOnClickListener(v -> {
        // By the time the click listener runs the checkbox has already toggled, so the bean copies
        // its new checked value.
        data.check = checkBox.isChecked();
        // Both callbacks are skipped while no listener is set.
        if (operateListener != null)
          operateListener.onCheck(data);
      });
      itemView.setOnClickListener(v -> {
        if (operateListener != null)
          operateListener.onItemClick(data);
      });
    }
  }

  public interface OperateListener {
    void onCheck(VCacheBean vCacheBean);

    void onItemClick(VCacheBean vCacheBean);
  }
}
