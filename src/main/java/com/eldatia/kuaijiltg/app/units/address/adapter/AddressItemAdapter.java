/*
 * Shows addresses in a RecyclerView, one row per AddressBean, and forwards row taps and
 * edit-button taps by data position to one listener. Each row holder binds its views by id.
 * setData then builds the address text, adding a tag for the default address, and builds the name
 * line from the consignee and privacyMobile. SpaceItemDecoration adds space under the last item
 * only.
 */
package com.eldatia.kuaijiltg.app.units.address.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.AddressBean;
import com.eldatia.kuaijiltg.app.utils.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class AddressItemAdapter extends RecyclerArrayAdapter<AddressBean> {

    public interface OnItemClickListener {
        void onEdit(int position);

        void onItemClick(int position);
    }

    /**
     * The field is read when a tap happens, not when the row is bound. A listener set after rows
     * are bound still receives taps, and when it is null taps are ignored.
     */
    public OnItemClickListener onItemClickListener;

    public AddressItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<AddressBean> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TagTextView tvAddress;
        @BindView(R.id.btn_edit)
        TextView btnEdit;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_address);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(AddressBean bean) {

            // The default address gets one tag and a leading space before its text; other
            // addresses get no tags.
            if (bean.isDefault()) {
                List<String> tags = new ArrayList<>();
                tags.add("默认");
                tvAddress.setContentAndTag(" " + bean.text + bean.address, tags);
            } else {
                tvAddress.setContentAndTag(bean.text + bean.address, null);
            }
            tvName.setText(bean.consignee + "    " + bean.privacyMobile());
            // Click listeners are set again on each bind, and getDataPosition is read at tap time,
            // so a recycled row reports the item it currently shows.
            btnEdit.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onEdit(getDataPosition());
                }
            });
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    /**
     * 设置列表点击事件监听器
     *
     * @param listener {@link OnItemClickListener}
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * recyclerView 条目分割线
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // All sides start at zero, so only the bottom edge of the last item can receive space.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            // 底部留白
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
