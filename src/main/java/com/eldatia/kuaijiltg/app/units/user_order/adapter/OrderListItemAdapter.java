/*
 * Binds order summaries to item_order_list rows. Each row shows the order number, the status, a
 * rounded cover from the first product, all product names joined, the item count and the price.
 * SpaceItemDecoration adds a fixed gap above every row.
 */
package com.eldatia.kuaijiltg.app.units.user_order.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.user_order.model.OrderListBean;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表: 订单号、状态、首个商品的封面、商品名称、件数与金额
 */
public class OrderListItemAdapter extends RecyclerArrayAdapter<OrderListBean> {

    public OrderListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<OrderListBean> {
        private final TextView tvOrderNo;
        private final TextView tvOrderStatus;
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvAmount;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_list);
            tvOrderNo = $(R.id.tv_order_no);
            tvOrderStatus = $(R.id.tv_order_status);
            ivCover = $(R.id.iv_cover);
            tvName = $(R.id.tv_name);
            tvNumber = $(R.id.tv_number);
            tvAmount = $(R.id.tv_amount);
            // The status color comes from the theme and does not depend on the order, so it is set
            // once per holder rather than on each bind.
            tvOrderStatus.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(OrderListBean data) {
            tvOrderNo.setText(data.no);
            tvOrderStatus.setText(data.status_name);
            List<String> names = new ArrayList<>();
            // A null product list gives an empty name line instead of failing.
            if (data.products != null) {
                for (OrderListBean.Product product : data.products) names.add(product.name);
            }
            // With no products, the cover is loaded with null.
            ImageLoad.loadRound(getContext(), ivCover, data.products == null || data.products.isEmpty() ? null : data.products.get(0).img);
            // Names are joined with "、", so products A and B show as "A、B".
            tvName.setText(TextUtils.join("、", names));
            tvNumber.setText(data.number);
            // An amount of "12.5" shows as "¥12.5".
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data.amount));
        }
    }

    /**
     * Sets space pixels above each item, the first one included; with space 20, every row starts
     * 20 px below the previous one.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
        }
    }
}
