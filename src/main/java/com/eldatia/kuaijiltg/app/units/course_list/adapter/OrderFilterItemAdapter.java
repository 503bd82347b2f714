/*
 * Shows CourseListViewModel.Order.Content entries as single text rows, with one holder type for
 * every position. Each row displays only the entry's name. This adapter adds no click or selection
 * handling.
 */
package com.eldatia.kuaijiltg.app.units.course_list.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel;

public class OrderFilterItemAdapter extends RecyclerArrayAdapter<CourseListViewModel.Order.Content> {
    public OrderFilterItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<CourseListViewModel.Order.Content> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_text_line);
            // Fills tvTitle through the matching view binding, which requires tv_title to exist in
            // item_text_line.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(CourseListViewModel.Order.Content data) {
            // name goes straight to setText, so a null name shows an empty row.
            tvTitle.setText(data.name);
        }
    }
}
