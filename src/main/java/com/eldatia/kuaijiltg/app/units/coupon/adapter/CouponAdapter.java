/*
 * Shows coupons in a RecyclerView, with each row built from item_coupon. The canUse flag picks one
 * of two looks. In the usable look the text is white on the coupon's normal color. In the other
 * look the text is grey, the type badge is outlined, a failure icon is shown, and the coupon's
 * disable color is used. Each ViewHolder applies the look's colors once when it is created, and
 * setData fills in text and backgrounds on each bind. Clicks are passed to the shared
 * OnItemOperationListener only when canUse is true and a listener is set. SpaceItemDecoration puts
 * space around rows.
 */
package com.eldatia.kuaijiltg.app.units.coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.CouponBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;
import com.eldatia.kuaijiltg.app.widget.CouponDashLine;

public class CouponAdapter extends RecyclerArrayAdapter<CouponBean> {

    /**
     * Read when a holder is created, on each bind, and on each click. A holder keeps the styling
     * from its constructor, so changing this later only affects setData colors and the click
     * checks of holders that already exist.
     */
    public boolean canUse;

    public CouponAdapter(Context context, boolean canUse) {
        super(context);
        this.canUse = canUse;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<CouponBean> {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.dash_line)
        CouponDashLine dashLine;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_limit)
        TextView tvLimit;
        @BindView(R.id.btn_handle)
        TextView btnHandle;
        @BindView(R.id.linear_handle)
        LinearLayout linearHandle;
        @BindView(R.id.linear_bg)
        LinearLayout linearBg;
        @BindView(R.id.iv_failure)
        ImageView ivFailure;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon);
            // Binding must happen before the styling below, which uses the bound fields.
            ButterKnife.bind(this, itemView);

            if (canUse) {

                tvName.setTextColor(Theme.instance().color(R.color.white));

                // The badge gets a fill that getTranColor derives from white with factor 0.3f, no
                // stroke and corner radius 50; setUseShape applies these shape settings.
                tvType.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.white, 0.3f)).setShapeStrokeWidth(0).setShapeCornersRadius(50).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.white));

                tvDesc.setTextColor(Theme.instance().color(R.color.white));
                tvTime.setTextColor(Theme.instance().color(R.color.white));
                dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.white));
                tvAmount.setTextColor(Theme.instance().color(R.color.white));
                tvUnit.setTextColor(Theme.instance().color(R.color.white));

                tvLimit.setTextColor(Theme.instance().color(R.color.white));

                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));

                // linearHandle is hidden in both looks, so the background set just above only
                // shows if it is made visible again.
                linearHandle.setVisibility(View.GONE);
                ivFailure.setVisibility(View.GONE);

            } else {

                tvName.setTextColor(Theme.instance().color(R.color.common999));

                // Unusable look: the badge has a fully transparent fill with a 1-wide grey stroke,
                // so only its outline and text show.
                tvType.setShapeSolidColor(Color.parseColor("#00000000")).setShapeStrokeWidth(1).setShapeStrokeColor(Theme.instance().color(R.color.common999)).setShapeCornersRadius(50).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.common999));

                tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                tvTime.setTextColor(Theme.instance().color(R.color.common999));
                dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.divider));
                tvAmount.setTextColor(Theme.instance().color(R.color.common999));
                tvUnit.setTextColor(Theme.instance().color(R.color.common999));

                tvLimit.setTextColor(Theme.instance().color(R.color.common999));

                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));

                linearHandle.setVisibility(View.GONE);
                // The failure icon is the main visual difference of the unusable look.
                ivFailure.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void setData(CouponBean bean) {

            if (canUse) {

                // The dash line gets the same color as the rounded background so that it blends
                // into the coupon body; the unusable branch does the same with the disable color.
                linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, bean.getNormalColor()));
                dashLine.setBackgroundColor(bean.getNormalColor());
            } else {
                linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, bean.getDisableColor()));
                dashLine.setBackgroundColor(bean.getDisableColor());
            }


            tvName.setText(bean.name);
            tvType.setText(bean.getShowType());
            tvDesc.setText(bean.intro);
            tvTime.setText(bean.getShowPeriod());
            tvAmount.setText(bean.value);
            tvUnit.setText(bean.getShowUnit());

            // The limit row is hidden when getShowLimit returns null or an empty string; the text
            // is set either way.
            tvLimit.setVisibility(TextUtils.isEmpty(bean.getShowLimit()) ? View.GONE : View.VISIBLE);
            tvLimit.setText(bean.getShowLimit());


            // Listeners are set again on every bind because holders are reused. getDataPosition is
            // read at click time, so the reported position matches the row's current data.
            linearHandle.setOnClickListener(view -> {
                if (onItemOperationListener != null && canUse)
                    onItemOperationListener.onOperationClick(getDataPosition());
            });

            itemView.setOnClickListener(view -> {
                if (onItemOperationListener != null && canUse)
                onItemOperationListener.onItemClick(getDataPosition());
            });

        }
    }


    /**
     * One listener is shared by all rows; while it is null, both kinds of click do nothing.
     */
    private OnItemOperationListener onItemOperationListener;

    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
        this.onItemOperationListener = onItemOperationListener;
    }

    /**
     * Both callbacks receive the data position from getDataPosition, not the raw layout position.
     */
    public interface OnItemOperationListener {
        void onOperationClick(int position);

        void onItemClick(int position);
    }


    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side starts at space; then bottom is reset to 0 for all rows except the last
            // one. With space 10, two neighbouring rows are 10 apart (only the lower row's top),
            // and the last row also has 10 below it.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;

            // getAdapter must be non-null here; itemCount - 1 is the position of the last row.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }

        }
    }
}
