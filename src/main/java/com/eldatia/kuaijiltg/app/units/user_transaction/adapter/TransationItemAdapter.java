/*
 * Shows one order's products and bill lines in a single list of mixed objects. getViewType sends
 * TransactionViewModel.Product items to product rows and everything else to bill rows, which cast
 * their item to BillInfo. The coupon bill row is highlighted, and tapping it calls the listener
 * set through setOnCouponUseListener.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel.TransactionViewModel;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单的商品与账单: 商品行显示封面、名称、数量与价格; 账单行显示名称、说明与金额, 优惠券行点击选券
 */
public class TransationItemAdapter extends RecyclerArrayAdapter<Object> {
    private static final int PRODUCT = 1, BILL = 2;
    private OnCouponUseListener onCouponUseListener;

    public TransationItemAdapter(Context context) {
        super(context);
    }

    public interface OnCouponUseListener {
        void onCouponUse();
    }

    public void setOnCouponUseListener(OnCouponUseListener onCouponUseListener) {
        this.onCouponUseListener = onCouponUseListener;
    }

    @Override
    public int getViewType(int position) {
        // Only Product and BillInfo items may be added; any other type falls to BILL and fails the
        // cast in BillViewHolder.
        return getItem(position) instanceof TransactionViewModel.Product ? PRODUCT : BILL;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == PRODUCT ? new ProductViewHolder(parent) : new BillViewHolder(parent);
    }

    static class ProductViewHolder extends BaseViewHolder<Object> {
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvAmount;

        ProductViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_product);
            ivCover = $(R.id.iv_cover);
            tvName = $(R.id.tv_name);
            tvNumber = $(R.id.tv_number);
            tvAmount = $(R.id.tv_amount);
            // The type label is hidden once at creation because product rows here never fill it.
            $(R.id.tv_type).setVisibility(View.GONE);
        }

        @Override
        public void setData(Object data) {
            TransactionViewModel.Product product = (TransactionViewModel.Product) data;
            ImageLoad.loadRound(getContext(), ivCover, product.img);
            tvName.setText(product.label);
            tvNumber.setText(product.number);
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(product.amount));
        }
    }

    /**
     * Inner, not static, so it can reach onCouponUseListener.
     */
    class BillViewHolder extends BaseViewHolder<Object> {
        private final TextView tvText;
        private final TextView tvNumber;
        private final TextView tvAmount;

        BillViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_income);
            tvText = $(R.id.tv_income_title);
            tvNumber = $(R.id.tv_income_desc);
            tvAmount = $(R.id.tv_income_total);
        }

        @Override
        public void setData(Object data) {
            TransactionViewModel.BillInfo bill = (TransactionViewModel.BillInfo) data;
            tvText.setText(bill.text);
            tvNumber.setText(bill.number);
            // An empty number hides the description line instead of leaving a blank one.
            tvNumber.setVisibility(TextUtils.isEmpty(bill.number) ? View.GONE : View.VISIBLE);
            tvAmount.setText(bill.amount);
            // Bill type "coupon" marks the coupon row: its amount uses the secondary color and the
            // row is clickable.
            boolean coupon = TextUtils.equals(bill.type, "coupon");
            tvAmount.setTextColor(Theme.instance().color(coupon ? R.color.secondary : R.color.common333));
            // Non-coupon rows set a null listener, so a recycled holder that was once bound to the
            // coupon row stops triggering the coupon callback.
            itemView.setOnClickListener(coupon ? v -> {
                // The listener is read at tap time, so it can be set after the rows are bound, and
                // it may be absent.
                if (onCouponUseListener != null) onCouponUseListener.onCouponUse();
            } : null);
        }
    }
}
