/*
 * Shows a list of TaskBean items in an EasyRecyclerView array adapter, one item_task row per bean.
 * OnCreateViewHolder makes a ViewHolder whose constructor builds the row from item_task and binds
 * its views. setData then fills those views from each bean, switching between a tips message and
 * the task card depending on whether the bean has an id.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.task.model.TaskBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.widget.ShadowLayout;

public class TaskItemAdapter extends RecyclerArrayAdapter<TaskBean> {

    public TaskItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TaskBean> {

        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_come)
        TextView tvCome;
        @BindView(R.id.tv_handle)
        TextView tvHandle;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.parent)
        ShadowLayout parent;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task);
            // Binding must come after super, which sets itemView; the views it finds are stored in
            // the annotated fields above.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TaskBean taskBean) {
            // A null or empty id shows only the tips text and hides the card; the text and icon
            // below are still set in both cases.
            if (TextUtils.isEmpty(taskBean.id)) {
                tvTips.setVisibility(View.VISIBLE);
                parent.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.GONE);
                parent.setVisibility(View.VISIBLE);
            }
            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_item_icon));
            tvName.setText(taskBean.title);
            tvDesc.setText(taskBean.summary);
            tvCome.setText(taskBean.starttime);
            tvHandle.setText(taskBean.buildBtnText());
        }
    }
}
