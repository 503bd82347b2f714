/*
 * Lists FactorPromoterBean entries. Each row inflates item_factor_promoter, binds its views, loads
 * the portrait as a circle and shows the nickname. It then picks one of two layouts, depending on
 * whether the promoter has role "1". Role holders get the commission-rate button, an arrow, and a
 * tag with both the sub-member count and total spend. Everyone else sees only the total spend.
 */
package com.eldatia.kuaijiltg.app.units.factor.adapter;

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
import com.eldatia.kuaijiltg.app.units.factor.model.FactorPromoterBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class PromoteItemAdapter extends RecyclerArrayAdapter<FactorPromoterBean> {

    public PromoteItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FactorPromoterBean> {
        @BindView(R.id.iv_user_avatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_commission_rate)
        SuperButton tvCommissionRate;
        @BindView(R.id.tv_user_tag)
        TextView tvUserTag;
        @BindView(R.id.iv_arrow_right)
        ImageView ivArrowRight;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_promoter);
            ButterKnife.bind(this, itemView);

            // The theme's primary colour is applied as the button's solid shape once per holder,
            // because it does not depend on the item.
            tvCommissionRate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
        }

        @Override
        public void setData(FactorPromoterBean item) {
            ImageLoad.loadCircle(getContext(), ivUserAvatar, item.portrait);
            tvUserName.setText(item.nickname);

            // Both branches set visibility explicitly because holders are reused. Without that, a
            // row first bound to a role holder would keep its button and arrow visible when
            // rebound to a non-role item.
            if (item.isRole()) {
                tvCommissionRate.setVisibility(View.VISIBLE);
                tvCommissionRate.setText(item.scale);
                ivArrowRight.setVisibility(View.VISIBLE);
                tvUserTag.setText("下级会员：" + item.number + "    总消费：" + item.amount + "元");
            } else {
                tvCommissionRate.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.GONE);
                tvUserTag.setText("总消费：" + item.amount + "元");
            }
        }
    }
}
