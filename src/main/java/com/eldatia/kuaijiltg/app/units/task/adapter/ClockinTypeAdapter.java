/*
 * Lists the fixed set of clock-in types from ClockInType.create(); each row shows a themed icon
 * and the type's value, and row taps are reported by data position.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.task.model.ClockInType;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class ClockinTypeAdapter extends RecyclerArrayAdapter<ClockInType> {
    public ClockinTypeAdapter(Context context) {
        super(context);
        // Clearing first guarantees that the adapter holds exactly the set returned by create().
        clear();
        addAll(ClockInType.create());
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ClockInType> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_clockin_type);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ClockInType clockInType) {
            // Set on the whole row at each bind, so the reported position is that of the item the
            // row now shows.
            itemView.setOnClickListener(v -> {
                if (mItemClickListener != null) mItemClickListener.onItemClick(getDataPosition());
            });
            // The icon comes as a bitmap from the current Theme, looked up by the type's
            // iconResId.
            ivIcon.setImageBitmap(Theme.instance().icon(clockInType.iconResId));
            tvName.setText(clockInType.value);
        }
    }
}
