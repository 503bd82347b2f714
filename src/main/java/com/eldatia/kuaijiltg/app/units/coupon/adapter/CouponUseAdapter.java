/*
 * Shows coupons for selection, with each row built from item_coupon_use in the usable
 * white-on-color look. Selection is stored in each CouponBean's check field, so it lasts across
 * rebinds and is read back from the beans. Tapping a row toggles that coupon. In single mode the
 * tap also unchecks every other coupon. The adapter is then refreshed and OnCheckChangedListener
 * is told. setCheck marks coupons by id from a list, getCheck collects the checked ones, and
 * clearCheck unchecks all of them.
 */
package com.eldatia.kuaijiltg.app.units.coupon.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class CouponUseAdapter extends RecyclerArrayAdapter<CouponBean> {

    /**
     * true lets coupons be toggled independently; false makes a tap clear every other item's
     * check.
     */
    public boolean multi;

    public CouponUseAdapter(Context context, boolean multi) {
        super(context);
        this.multi = multi;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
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
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon_use);
            ButterKnife.bind(this, itemView);

            tvName.setTextColor(Theme.instance().color(R.color.white));

            tvType.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.white, 0.3f)).setShapeStrokeWidth(0).setShapeCornersRadius(50).setUseShape();
            tvType.setTextColor(Theme.instance().color(R.color.white));

            tvDesc.setTextColor(Theme.instance().color(R.color.white));
            tvTime.setTextColor(Theme.instance().color(R.color.white));
            dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.white));
            tvAmount.setTextColor(Theme.instance().color(R.color.white));
            tvUnit.setTextColor(Theme.instance().color(R.color.white));

            tvLimit.setTextColor(Theme.instance().color(R.color.white));

            linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
            linearHandle.setVisibility(View.GONE);

            // The check icon's image is set once per holder; setData only changes whether it is
            // visible.
            ivCheck.setImageBitmap(Theme.instance().icon(R.drawable.ic_coupon_sel));

        }

        @Override
        public void setData(CouponBean bean) {

            linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, bean.getNormalColor()));
            dashLine.setBackgroundColor(bean.getNormalColor());

            tvName.setText(bean.name);
            tvType.setText(bean.getShowType());
            tvDesc.setText(bean.intro);
            tvTime.setText(bean.getShowPeriod());
            tvAmount.setText(bean.value);
            tvUnit.setText(bean.getShowUnit());

            tvLimit.setVisibility(TextUtils.isEmpty(bean.getShowLimit()) ? View.GONE : View.VISIBLE);
            tvLimit.setText(bean.getShowLimit());

            // Visibility follows bean.check, so after notifyDataSetChanged every row that is bound
            // again shows the current selection.
            ivCheck.setVisibility(bean.check ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(view -> {

                // Multi mode: only the tapped bean changes.
                if (multi) {
                    bean.check = !bean.check;
                } else {
                    // Single mode walks every item: the tapped one flips and all others are set to
                    // false. Example: A checked, tap B gives only B checked; tapping B again
                    // leaves nothing checked.
                    for (int i = 0; i < getCount(); i++) {
                        if (i != getDataPosition()) {
                            getItem(i).check = false;
                        } else {
                            bean.check = !bean.check;
                        }
                    }
                }


                // A full refresh is needed because single mode can change rows other than the
                // tapped one.
                notifyDataSetChanged();

                // Called after all check flags are updated, so getCheck inside the callback sees
                // the new selection.
                if (onCheckChangedListener != null)
                    onCheckChangedListener.onChanged();
            });

        }
    }

    /**
     * Marks items whose id matches a bean in list (TextUtils.equals treats two null ids as equal).
     * Only the first matching item per bean is marked. Checks that already exist are kept, and
     * beans with no match are skipped. list must be non-null.
     */
    public void setCheck(List<CouponBean> list) {
        for (CouponBean couponBean : list) {
            for (int i = 0; i < getCount(); i++) {
                if (TextUtils.equals(getItem(i).id, couponBean.id)) {
                    getItem(i).check = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }



    /**
     * Returns the checked items in adapter order, as getItem gives them; the list is empty when
     * nothing is checked.
     */
    public List<CouponBean> getCheck() {
        List<CouponBean> list = new ArrayList();

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                list.add(getItem(i));
            }
        }

        return list;
    }

    /**
     * Unchecks every item and refreshes; unlike a tap, this does not call onCheckChangedListener.
     */
    public void clearCheck() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = false;
        }
        notifyDataSetChanged();
    }


    /**
     * Called only after a row tap; setCheck and clearCheck do not trigger it.
     */
    private OnCheckChangedListener onCheckChangedListener;

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {
        void onChanged();
    }



    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left, right and bottom stay at space. Top ends up 0 for every row, because both
            // branches below set it to 0. With space 8, rows are 8 apart and the first row sits
            // flush against the top.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }

        }
    }
}
