package com.eldatia.kuaijiltg.app.units.user_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.units.user_order.model.OrderDetailsBean;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单中的商品: 类型、封面、名称、数量与价格
 */
public class OrderDetailsProductItemAdapter extends RecyclerArrayAdapter<OrderDetailsBean.Product> {

    public OrderDetailsProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Views are looked up once per holder, in the constructor.
     */
    static class ViewHolder extends BaseViewHolder<OrderDetailsBean.Product> {
        private final TextView tvType;
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvAmount;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_product);
            tvType = $(R.id.tv_type);
            ivCover = $(R.id.iv_cover);
            tvName = $(R.id.tv_name);
            tvNumber = $(R.id.tv_number);
            tvAmount = $(R.id.tv_amount);
        }

        @Override
        public void setData(OrderDetailsBean.Product data) {
            // This ProductBean is built only to reuse its getTypeName() mapping of the type code.
            ProductBean product = new ProductBean();
            product.type = data.type;
            tvType.setText(product.getTypeName());
            // An empty type name hides the label, so no blank tag shows.
            tvType.setVisibility(TextUtils.isEmpty(product.getTypeName()) ? View.GONE : View.VISIBLE);
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            tvName.setText(data.name);
            tvNumber.setText(data.number);
            // The amount is formatted by buildStoresPrice rather than shown raw.
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data.amount));
        }
    }
}
