/*
 * Lists users, each with the number of people still needed to complete their group, built from the
 * total set through setAllNumber. setAllNumber and setMixed must be called before rows bind,
 * because setData reads all and mixed; all defaults to 0 and mixed to false. Tapping a row's
 * confirm button reports its data position through the adapter's item click listener.
 */
package com.eldatia.kuaijiltg.app.units.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.MixedUserBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.StringUtils;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class ProductMixedAdapter extends RecyclerArrayAdapter<MixedUserBean> {

    private int all;
    private boolean mixed;

    public ProductMixedAdapter(Context context) {
        super(context);
    }

    public void setAllNumber(int all) {
        this.all = all;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    public int getAllNumber() {
        return all;
    }

    public boolean isMixed() {
        return mixed;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MixedUserBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_times)
        TextView tvTimes;
        @BindView(R.id.btn_confirm)
        SuperButton btnConfirm;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_mixed);
            ButterKnife.bind(this, itemView);
            btnConfirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(MixedUserBean data) {
            ImageLoad.loadCircle(getContext(), ivCover, data.portrait);
            tvUserName.setText(data.nickname);
            // The number is placed right after the two-character prefix 还差, so the range from 2 to
            // 2 plus its digit count covers just the number. For example need 12 gives "还差12人拼成"
            // and the range 2 to 4.
            tvTips.setText(StringUtils.changeColor("还差" + data.need(all) + "人拼成", 2, 2 + ("" + data.need(all)).length(), Theme.instance().color(R.color.secondary)));
            // When mixed is true, the confirm button is hidden on every row.
            btnConfirm.setVisibility(mixed ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(v -> {
            });
            btnConfirm.setOnClickListener(v -> {
                if (ProductMixedAdapter.this.mItemClickListener != null) {
                    // getDataPosition is read at tap time rather than at bind time.
                    ProductMixedAdapter.this.mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
