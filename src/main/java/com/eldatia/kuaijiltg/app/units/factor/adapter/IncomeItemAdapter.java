/*
 * Shows a list of FactorIncomeBean income records. Each row inflates item_factor_income and binds
 * its views through ButterKnife. It then fills one line with the nickname and description, a
 * second with the order number and time, and a third with the amount in the theme's active colour.
 */
package com.eldatia.kuaijiltg.app.units.factor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.factor.model.FactorIncomeBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class IncomeItemAdapter extends RecyclerArrayAdapter<FactorIncomeBean> {

    public IncomeItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FactorIncomeBean> {
        @BindView(R.id.tv_income_title)
        TextView tvIncomeTitle;
        @BindView(R.id.tv_income_desc)
        TextView tvIncomeDesc;
        @BindView(R.id.tv_income_total)
        TextView tvIncomeTotal;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_income);
            // Binding must come before the colour call below, because the fields stay null until
            // ButterKnife sets them.
            ButterKnife.bind(this, itemView);

            tvIncomeTotal.setTextColor(Theme.instance().color(R.color.active));
        }

        @Override
        public void setData(FactorIncomeBean item) {
            tvIncomeTitle.setText(item.nickname + "-" + item.description);
            tvIncomeDesc.setText("订单号：" + item.no + "    " + item.time);
            // The amount gets a leading plus sign, so money "12.50" is shown as "+12.50".
            tvIncomeTotal.setText("+" + item.money);
        }
    }
}
