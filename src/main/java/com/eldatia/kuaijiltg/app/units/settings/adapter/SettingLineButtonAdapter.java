/*
 * Shows SettingViewModel.LineButton entries as rows in an easyrecyclerview list. Each holder
 * inflates item_setting_line_button, binds its views with ButterKnife and shows the button's name.
 * A click on a row reports its data position to the adapter's item-click listener when one is set.
 */
package com.eldatia.kuaijiltg.app.units.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.settings.viewmodel.SettingViewModel;

public class SettingLineButtonAdapter extends RecyclerArrayAdapter<SettingViewModel.LineButton> {
    public SettingLineButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SettingViewModel.LineButton> {


        @BindView(R.id.tv_lable)
        TextView tvLable;
        @BindView(R.id.border)
        View border;

        public ViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_setting_line_button);
            // This must follow super, which inflates itemView; without it tvLable would still be
            // null in setData.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SettingViewModel.LineButton data) {
            tvLable.setText(data.name);

            // The listener is set again on every setData, and getDataPosition is read at click
            // time, so a recycled row reports its current position.
            itemView.setOnClickListener(view -> {

                // With no listener set, clicks are ignored.
                if (SettingLineButtonAdapter.this.mItemClickListener != null) {
                    SettingLineButtonAdapter.this.mItemClickListener
                            .onItemClick(getDataPosition());
                }
            });

        }
    }
}
