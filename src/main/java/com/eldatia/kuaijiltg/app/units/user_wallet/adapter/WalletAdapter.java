/*
 * Binds wallet records to income rows. Each row shows a title, the creation time with the payment
 * type, and the signed amount colored by direction.
 */
package com.eldatia.kuaijiltg.app.units.user_wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.user_wallet.model.RecordBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 钱包明细: 说明(无说明时为原因)、时间与支付方式、带符号的变动数额
 */
public class WalletAdapter extends RecyclerArrayAdapter<RecordBean> {

    public WalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<RecordBean> {
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvAmount;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_income);
            tvTitle = $(R.id.tv_income_title);
            tvDesc = $(R.id.tv_income_desc);
            tvAmount = $(R.id.tv_income_total);
        }

        @Override
        public void setData(RecordBean data) {
            // An empty or null description falls back to the reason.
            tvTitle.setText(TextUtils.isEmpty(data.description) ? data.reason : data.description);
            // Time and payment type are separated by four spaces; a null part prints as "null".
            tvDesc.setText(data.created + "    " + data.paymenttype);
            tvAmount.setText(data.amount);
            // A leading "-" marks money going out, so "-5.00" shows in common666 while "5.00"
            // shows in secondary; amount must not be null here.
            tvAmount.setTextColor(Theme.instance().color(data.amount.startsWith("-") ? R.color.common666 : R.color.secondary));
        }
    }
}
