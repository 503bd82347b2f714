/*
 * Shows a centered popup that lists the coupons for one product and lets the user claim each one.
 * onCreate applies themed images and backgrounds, fills the Adapter with the list given to the
 * constructor, and registers an OnItemOperationListener. When the user taps the handle of an
 * unclaimed row, that listener posts the product number and the coupon's realNo to
 * "coupon/getCoupon", through the hosting activity or fragment. On success the list is only
 * redrawn, and each row then shows its claimed state from CouponBean.isGeted(productNo).
 */
package com.eldatia.kuaijiltg.app.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.model.CouponBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;
import com.eldatia.kuaijiltg.app.widget.CouponDashLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends CenterPopupView {

    private Adapter adapter;
    private List<CouponBean> coupons;
    private String productNo;

    private RecyclerView recyclerView;
    private ImageView btn_close;
    private ImageView iv_top_bg;
    private FrameLayout frame_bg;
    private LinearLayout linear_my_coupon;
    private TextView tv_my_coupon;

    /**
     * Only one host is used: a non-null activity takes the API call, otherwise fragment does. Each
     * constructor leaves the other host null.
     */
    BaseActivity activity;
    BaseUnitFragment fragment;

    /**
     * Activity host: fragment stays null, so claim requests go through activity.doApi.
     */
    public CouponDialog(BaseActivity context, String productNo, List<CouponBean> coupons) {
        super(context);
        this.activity = context;
        this.productNo = productNo;
        this.coupons = coupons;
    }

    /**
     * Fragment host: the popup takes its context from the fragment, and activity is set to null so
     * claim requests route through fragment.doApi.
     */
    public CouponDialog(BaseUnitFragment fragment, String productNo, List<CouponBean> coupons) {
        super(fragment.getContext());
        this.activity = null;
        this.fragment = fragment;
        this.productNo = productNo;
        this.coupons = coupons;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_coupon;
    }

    @Override
    protected void onCreate() {
        // Every view looked up below must exist in the layout returned by getImplLayoutId.
        super.onCreate();

        iv_top_bg = findViewById(R.id.iv_top_bg);
        frame_bg = findViewById(R.id.frame_bg);
        tv_my_coupon = findViewById(R.id.tv_my_coupon);
        linear_my_coupon = findViewById(R.id.linear_my_coupon);
        recyclerView = findViewById(R.id.rvList);
        btn_close = findViewById(R.id.btn_close);

        // underline the "my coupons" link
        tv_my_coupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces all of the paint's flags with the underline flag, so anti-aliasing is
        // turned back on here.
        tv_my_coupon.getPaint().setAntiAlias(true);

        // A rounded background with radius 10 in the active theme color.
        frame_bg.setBackground(ThemeShapeUtils.getRound(getContext(), 10, R.color.active));

        iv_top_bg.setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_coupon_top));
        linear_my_coupon.setBackground(new BitmapDrawable(Theme.instance().icon(R.drawable.ic_dialog_coupon_bottom_bg)));

        btn_close.setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_close));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps productNo so each row can ask isGeted for this product.
        adapter = new Adapter(getContext(), productNo);
        recyclerView.setAdapter(adapter);

        tv_my_coupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(getContext(), "openUnit://coupon");
            }
        });

        // Clearing first makes the adapter hold exactly the constructor's list, without entries
        // left over from an earlier fill.
        adapter.clear();
        adapter.addAll(coupons);

        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnItemOperationListener(new Adapter.OnItemOperationListener() {
            @Override
            public void onOperationClick(int position) {
                // The JSON body holds "p_no" for the product and "no" for the coupon's realNo. The
                // coupon comes from the same data position the row reported.
                Map<String, String> requestData = new HashMap<>();
                requestData.put("p_no", CouponDialog.this.productNo);
                requestData.put("no", adapter.getItem(position).realNo());
                ApiErrorResult result = new ApiErrorResult() {
                    @Override
                    public void onSuccess(String data) {
                        // Nothing is changed locally here. Rebinding makes every row call isGeted
                        // again, so a row only shows as claimed if that method now reports it.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message) {
                        // A fixed prefix and the server's message are shown together in an Alert.
                        Alert.open("\u9886\u53d6\u5931\u8d25 " + message);
                    }
                };
                // A non-null activity means the activity constructor was used.
                if (activity != null)
                    activity.doApi("coupon/getCoupon", JSON.toJSONString(requestData), result);
                else
                    fragment.doApi("coupon/getCoupon", JSON.toJSONString(requestData), result);
            }

            // Taps on a row body are deliberately ignored.
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    /**
     * Binds CouponBean items to ViewHolder rows. It knows the product number so claim state can be
     * judged per product, and it reports taps through an optional listener.
     */
    public static class Adapter extends RecyclerArrayAdapter<CouponBean> {

        /**
         * This may be null; the rows check it before every call.
         */
        private OnItemOperationListener onItemOperationListener;
        private String productNo;

        public Adapter(Context context, String productNo) {
            super(context);
            this.productNo = productNo;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same ViewHolder.
            return new ViewHolder(parent);
        }

        public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
            this.onItemOperationListener = onItemOperationListener;
        }

        public interface OnItemOperationListener {
            void onOperationClick(int position);

            void onItemClick(int position);
        }

        class ViewHolder extends BaseViewHolder<CouponBean> {
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.tvType)
            SuperButton tvType;
            @BindView(R.id.tvDesc)
            TextView tvDesc;
            @BindView(R.id.tvTime)
            TextView tvTime;
            @BindView(R.id.dash_line)
            CouponDashLine dashLine;
            @BindView(R.id.tvAmount)
            TextView tvAmount;
            @BindView(R.id.tvUnit)
            TextView tvUnit;
            @BindView(R.id.tv_limit)
            TextView tvLimit;
            @BindView(R.id.btnHandle)
            TextView btnHandle;
            @BindView(R.id.linear_handle)
            LinearLayout linearHandle;
            @BindView(R.id.linear_bg)
            LinearLayout linearBg;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_coupon_dialog);
                // ButterKnife fills the @BindView fields from the inflated row. It must run before
                // setData touches them.
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(CouponBean data) {
                // Theme colors are applied on every bind because rows are recycled.
                linearBg.setBackground(ThemeShapeUtils.getRound(getContext(), 5, R.color.white));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                tvType.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.primary));
                dashLine.setTheme(Theme.instance().color(R.color.active), Theme.instance().color(R.color.divider));

                tvName.setText(data.name);
                tvType.setText(data.getShowType());
                tvDesc.setText(data.intro);
                tvTime.setText(data.getShowPeriod());
                tvAmount.setText(data.value);
                tvUnit.setText(data.getShowUnit());

                // TextUtils.isEmpty treats null and "" alike, so a coupon without a limit hides
                // the line entirely.
                tvLimit.setVisibility(TextUtils.isEmpty(data.getShowLimit()) ? View.GONE : View.VISIBLE);
                tvLimit.setText(data.getShowLimit());
                // Forced visible every time because a recycled row may carry an earlier state.
                linearHandle.setVisibility(View.VISIBLE);

                // A claimed coupon gets a grey (b3) handle; an unclaimed one gets the primary
                // color. Both use a radius-5 shape rounded on the right.
                if (data.isGeted(productNo)) {
                    btnHandle.setText("\u5df2\u9886\u53d6");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.b3));
                } else {
                    btnHandle.setText("\u9886\u53d6");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                }

                // The listener is replaced on each bind so it holds the current item. It checks
                // isGeted again at click time, so taps on claimed rows do nothing.
                linearHandle.setOnClickListener(v -> {
                    if (onItemOperationListener != null) {
                        if (!data.isGeted(productNo)) {
                            // getDataPosition is read at click time, and the dialog's
                            // adapter.getItem(position) uses the same index.
                            onItemOperationListener.onOperationClick(getDataPosition());
                        }
                    }
                });

                // Body taps go to onItemClick, which the dialog leaves empty.
                itemView.setOnClickListener(v -> {
                    if (onItemOperationListener != null) {
                        onItemOperationListener.onItemClick(getDataPosition());
                    }
                });
            }
        }
    }
}
