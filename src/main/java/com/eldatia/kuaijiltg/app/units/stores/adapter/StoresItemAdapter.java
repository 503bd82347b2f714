/*
 * Shows store products as list rows. The adapter makes one ViewHolder per row, which binds its
 * views from the line layout and fills them from a ProductBean. SpaceItemDecoration spaces the
 * rows evenly and keeps a bottom gap only after the last row. Price text takes its color from the
 * current theme and its format from DataStructureHelper.
 */
package com.eldatia.kuaijiltg.app.units.stores.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class StoresItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public StoresItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_buy_number)
        TextView tvBuyNumber;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_blocks_physical_goods_line);
            ButterKnife.bind(this, itemView);
            // Setting the color here applies it once per created holder, and recycled holders keep
            // it.
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // A null or empty tag hides the badge. setText still runs, so a recycled row never
            // shows a stale tag.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            // A missing count or exactly "0" clears the text, so recycled rows drop old counts.
            // "15" shows as "15人已购买", but "00" is not caught and shows as "00人已购买".
            if (TextUtils.isEmpty(data.view_number) || TextUtils.equals("0", data.view_number)) {
                tvBuyNumber.setText("");
            } else {
                tvBuyNumber.setText(data.view_number + "人已购买");
            }
            tvName.setText(data.name);
            tvDesc.setText(data.summary);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));
        }
    }

    /**
     * 间距
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Each side gets space pixels, and only the row whose layout position equals getCount()
         * minus one keeps its bottom gap. With 5 items and space 8, rows 0–3 get bottom 0 and row
         * 4 gets bottom 8. The parent's adapter must be a RecyclerArrayAdapter or the cast throws.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                //只有最后一个格子保留底部间距
                outRect.bottom = 0;
            }
        }
    }
}
