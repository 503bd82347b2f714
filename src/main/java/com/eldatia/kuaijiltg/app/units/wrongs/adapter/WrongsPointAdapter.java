/*
 * Shows a tree of knowledge points with their wrong-question counts, using nested RecyclerViews.
 * Each row draws one PointItemBean with two counters and a progress bar. When the bean has
 * children, the row builds a level-1 WrongsPointAdapter for them inside its own recyclerView.
 * Folding flips the bean's fold flag and rebinds the whole adapter, so setData recomputes every
 * row's visibility, button shape and dashed connector. Taps reach the top adapter's
 * OnOperationListener, with nested adapters forwarding upward.
 */
package com.eldatia.kuaijiltg.app.units.wrongs.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.PointItemBean;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.HUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.widget.DashLineView;

public class WrongsPointAdapter extends RecyclerArrayAdapter<PointItemBean> {


    /**
     * Depth of this list: 0 for the top adapter, including one built with the one-argument
     * constructor, and 1 for each nested adapter created in setData.
     */
    private int level;
    /**
     * Set by the parent row; when true, this list's last leaf ends its dashed connector above its
     * button.
     */
    private boolean end;
    private OnOperationListener onOperationListener;


    public WrongsPointAdapter(Context context) {
        super(context);
    }

    public WrongsPointAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(parent);
    }

    /**
     * Each bean rebuilds its record through buildRecord, and notifyDataSetChanged then rebinds
     * every row so the new counts are drawn.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<PointItemBean> {

        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_consolidate)
        TextView tvConsolidate;
        @BindView(R.id.linear_consolidate)
        LinearLayout linearConsolidate;
        @BindView(R.id.tv_wait_consolidate)
        TextView tvWaitConsolidate;
        @BindView(R.id.linear_wait_consolidate)
        LinearLayout linearWaitConsolidate;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;
        private RelativeLayout.LayoutParams params;
        private WrongsPointAdapter itemAdapter;

        /**
         * Views are bound first because the theming below uses the bound fields.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wrongs_point_list);
            ButterKnife.bind(this, itemView);

            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            tvConsolidate.setTextColor(Theme.instance().color(R.color.primary));
            tvWaitConsolidate.setTextColor(Theme.instance().color(R.color.exercise_error));

            // Layers 0 and 2 of the progress drawable are recolored with the error and primary
            // colors, and layer 1 is left unchanged. SRC mode replaces each layer's own color
            // outright.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();

            layerDrawable.getDrawable(0).setColorFilter(Theme.instance().color(R.color.exercise_error), PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            progressBar.invalidate();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // This is only a starting value; every bind replaces params with a newly sized one.
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(PointItemBean data) {
            super.setData(data);

            // The first counter shows consolidate and the second shows wrong minus consolidate.
            // For example, wrong 10 and consolidate 4 give 4 and 6, with the bar at 4 of 10.
            tvName.setText(data.name);
            tvConsolidate.setText(data.consolidate + "");
            tvWaitConsolidate.setText((data.wrong - data.consolidate) + "");
            // max first, otherwise progress is clamped to the previous max
            progressBar.setMax(data.wrong);
            progressBar.setProgress(data.consolidate);
            ViewHolder holder = this;

            // Rows without children ignore fold taps. Otherwise the flag flips and the whole
            // adapter rebinds, which shows or hides this row's nested list and swaps the button
            // face.
            linearFold.setOnClickListener(v -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }

                data.fold = !data.fold;
                adapter().notifyDataSetChanged();
            });

            btnFold.setOnClickListener(v -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                adapter().notifyDataSetChanged();
            });

            // The listener is read from the adapter at tap time, so a listener set after binding
            // still receives the tap.
            itemView.setOnClickListener(v -> {
                if (adapter().onOperationListener != null) {
                    adapter().onOperationListener.onItemClick(data);
                }
            });

            // The tap is ignored while the value read from tvConsolidate is "0", so the listener
            // only hears about points that have some.
            linearConsolidate.setOnClickListener(v -> {
                if (TextUtils.equals(HUtil.ValueOf(holder.tvConsolidate), "0")) {
                    return;
                }
                if (adapter().onOperationListener != null) {
                    adapter().onOperationListener.onConsolidateClick(data);
                }
            });

            // The same rule applies to the waiting count.
            linearWaitConsolidate.setOnClickListener(v -> {
                if (TextUtils.equals(HUtil.ValueOf(holder.tvWaitConsolidate), "0")) {
                    return;
                }
                if (adapter().onOperationListener != null) {
                    adapter().onOperationListener.onWaitConsolidateClick(data);
                }
            });


            // Holders are recycled, so the nested list, border and connector rules are reset here
            // before the branches below set them for this bean. The border shows only on top-level
            // rows.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);

            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);


            // A new level-1 adapter is built on every bind, filled with the children and shown or
            // hidden by the fold flag.
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // Its end flag is true when this row is last in its list or when this is the top
                // list. For example, the third of three rows passes true, since position 2 plus 1
                // equals 3.
                itemAdapter = new WrongsPointAdapter(
                        getContext(),
                        1,
                        ((getDataPosition() + 1) == getCount()) || level == 0
                );

                recyclerView.setAdapter(itemAdapter);

                itemAdapter.addAll(data.child);

                // Child taps are passed to this adapter's listener, which is looked up at tap
                // time, so they bubble up to the top adapter.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(PointItemBean bean) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(bean);
                        }
                    }

                    @Override
                    public void onConsolidateClick(PointItemBean bean) {
                        if (onOperationListener != null) {
                            onOperationListener.onConsolidateClick(bean);
                        }
                    }

                    @Override
                    public void onWaitConsolidateClick(PointItemBean bean) {
                        if (onOperationListener != null) {
                            onOperationListener.onWaitConsolidateClick(bean);
                        }
                    }
                });

                // A nested row with children gets a 12dp button with 8sp text. If that row is
                // folded and is the last row, the connector stops above the button so it does not
                // run past the final node.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12f), DisplayUtil.dip2px(getContext(), 12f));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8f);

                    if (data.fold && ((getCount() - 1) == getDataPosition())){
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // A top-level row with children gets a 15dp button with 11sp text, and its
                    // connector starts below the button, leading down toward the children.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15f), DisplayUtil.dip2px(getContext(), 15f));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11f);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }


                // When folded, the button is filled with primary and shows a white "+". A
                // top-level row also hides its connector, since no children appear beneath it.
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);

                    btnFold.setShapeStrokeWidth(0)
                            .setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    // When expanded, the button is white with a primary outline and a dash, and
                    // the connector is always shown.
                    viewLine.setVisibility(View.VISIBLE);

                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1)
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {

                // A nested leaf keeps its connector, ending it above the button only when this is
                // the last row and the parent marked the list as the end.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));

                    viewLine.setVisibility(View.VISIBLE);

                    if (((getCount() - 1) == getDataPosition()) && end){
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level leaves have nothing to connect to, so their connector is hidden.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }

                recyclerView.setVisibility(View.GONE);

                // Leaves show a 6dp filled dot with no text in place of the fold button.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6f), DisplayUtil.dip2px(getContext(), 6f));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0)
                        .setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                        .setUseShape();
                btnFold.setText("");

            }

        }

        /**
         * Lets the lambdas reach the enclosing adapter, whose listener and notifyDataSetChanged
         * belong to this row's list.
         */
        private WrongsPointAdapter adapter() {
            return WrongsPointAdapter.this;
        }
    }

    /**
     * Nested adapters get theirs from the parent row in setData.
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Callbacks for a tap on a row, on its consolidated count or on its waiting count. Each
     * callback receives the tapped row's bean at whatever depth it sits.
     */
    public interface OnOperationListener {
        public void onItemClick(PointItemBean bean);

        public void onConsolidateClick(PointItemBean bean);

        public void onWaitConsolidateClick(PointItemBean bean);

    }

}
