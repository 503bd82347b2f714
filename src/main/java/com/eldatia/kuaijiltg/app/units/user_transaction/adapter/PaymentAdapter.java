/*
 * Single-choice list of payment methods. addAll picks the initial choice, each row shows a mark
 * only when it is the chosen one, and tapping a row moves the choice and redraws all rows. check
 * returns the current choice.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.RechargeViewModel;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Collection;

/**
 * 支付方式: 单选, 默认选中 default 为 1 的方式, 没有时选中第一个
 */
public class PaymentAdapter extends RecyclerArrayAdapter<RechargeViewModel.Payment> {
    private RechargeViewModel.Payment checked;

    public PaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(Collection<? extends RechargeViewModel.Payment> collection) {
        checked = null;
        for (RechargeViewModel.Payment payment : collection) {
            // The first entry is taken, then replaced by the first one whose _default is 1. For
            // defaults [0, 1, 1], the second entry wins. An empty collection leaves the choice
            // null.
            if (checked == null || payment._default == 1 && checked._default != 1) checked = payment;
        }
        super.addAll(collection);
    }

    public RechargeViewModel.Payment check() {
        return checked;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Not static, since rows read and write the adapter's checked field.
     */
    class ViewHolder extends BaseViewHolder<RechargeViewModel.Payment> {
        private final TextView tvTitle;
        private final ImageView imgSelect;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_choose);
            tvTitle = $(R.id.tv_title);
            imgSelect = $(R.id.img_select);
            imgSelect.setImageBitmap(Theme.instance().icon(R.drawable.ic_group_select));
        }

        @Override
        public void setData(RechargeViewModel.Payment data) {
            tvTitle.setText(data.name);
            // INVISIBLE keeps the mark's space reserved on unchecked rows.
            imgSelect.setVisibility(data == checked ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(v -> {
                checked = data;
                // A full refresh clears the mark from the previously chosen row.
                notifyDataSetChanged();
            });
        }
    }
}
