/*
 * Binds a tree of wrong-question groups to rows, where each row shows a name, its consolidated
 * count, the remaining count and a progress bar. A row whose item has children hosts a nested
 * WrongsQvAdapter at level 1 in its own RecyclerView, and the item's fold flag shows or hides that
 * list. Clicks on a row, its fold control or its count areas reach the listener of the adapter
 * that owns the row. Each nested adapter gets a listener that forwards to its parent's listener,
 * so events from any depth arrive at the listener set on the top adapter. Toggling fold rebinds
 * the whole owning list, which rebuilds the nested adapters.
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
import com.eldatia.kuaijiltg.app.units.wrongs.model.QuestionListBean;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.HUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.widget.DashLineView;

/**
 * 错题本，习题集中视察适配器
 *
 */

public class WrongsQvAdapter extends RecyclerArrayAdapter<QuestionListBean> {

    /**
     * Depth of this list: 0 for the top list (the default with the one-argument constructor), and
     * 1 for every nested list, including lists nested inside nested ones.
     */
    private int level;
    /**
     * Tells the rows of this list whether their last row ends the dashed tree line at its dot;
     * level-0 parents always pass true.
     */
    private boolean end;

    public WrongsQvAdapter(Context context) {
        super(context);
    }

    /**
     * Used by setData to build nested lists with a given depth and end flag.
     */
    public WrongsQvAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each item held by this adapter, then rebinds every row so the counts
     * and nested lists are redrawn from the updated items.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord();
        }
        notifyDataSetChanged();
    }

    /**
     * Draws one item, and when the item has children it creates and fills a nested adapter on
     * every bind.
     */
    class ViewHolder extends BaseViewHolder<QuestionListBean> {
        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.view_border)
        View viewBorder;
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
        @BindView(R.id.linear_progress)
        LinearLayout linearProgress;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        /**
         * Replaced with a new adapter each time a row with children is bound.
         */
        private WrongsQvAdapter itemAdapter;
        /**
         * The value read in the constructor is replaced in every setData branch before it is used.
         */
        private RelativeLayout.LayoutParams params;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wrongs_qv_list);
            ButterKnife.bind(this, itemView);
            // Theme colours are applied once per holder, so only views that setData does not
            // restyle are coloured here.
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            tvConsolidate.setTextColor(Theme.instance().color(R.color.primary));
            tvWaitConsolidate.setTextColor(Theme.instance().color(R.color.exercise_error));
            // The progress drawable must be a LayerDrawable, or this cast fails; layer 0 takes the
            // error colour and layer 2 takes the primary colour, with SRC mode replacing their
            // colours.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            layerDrawable.getDrawable(0).setColorFilter(Theme.instance().color(R.color.exercise_error),
                    PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary),
                    PorterDuff.Mode.SRC);
            progressBar.invalidate();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(QuestionListBean data) {
            super.setData(data);
            tvName.setText(data.name);
            tvConsolidate.setText(data.consolidate + "");
            // The remaining count is wrong minus consolidate; for example, wrong 5 and consolidate
            // 2 show 2 and 3, and the bar fills 2 of 5.
            tvWaitConsolidate.setText((data.wrong - data.consolidate) + "");
            // max first, so the progress is not clamped to the previous max
            progressBar.setMax(data.wrong);
            progressBar.setProgress(data.consolidate);
            // Fold toggles only when there are children; rebinding the owning list redraws this
            // row and its nested list in the new state.
            linearFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    outerAdapter().notifyDataSetChanged();
                }
            });
            btnFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    outerAdapter().notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(v -> {
                if (outerAdapter().onOperationListener != null) {
                    outerAdapter().onOperationListener.onItemClick(data);
                }
            });
            // Reads the count back from the shown text, so a zero count sends no event.
            linearConsolidate.setOnClickListener(v -> {
                if (TextUtils.equals(HUtil.ValueOf(tvConsolidate), "0")) {
                    return;
                }
                if (outerAdapter().onOperationListener != null) {
                    outerAdapter().onOperationListener.onConsolidateClick(data);
                }
            });
            linearWaitConsolidate.setOnClickListener(v -> {
                if (TextUtils.equals(HUtil.ValueOf(tvWaitConsolidate), "0")) {
                    return;
                }
                if (outerAdapter().onOperationListener != null) {
                    outerAdapter().onOperationListener.onWaitConsolidateClick(data);
                }
            });


            // Holders are recycled, so visibility and the dashed line's BELOW and ABOVE rules are
            // reset before each branch adds its own.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            linearProgress.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // The nested list's end flag is true when this row is last in its list or this
                // list is the top one; for example, a level-1 row at position 1 of 3 passes false.
                itemAdapter = new WrongsQvAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(data.child);
                // Inside this anonymous class onOperationListener resolves to the field of the
                // adapter that owns this holder, so nested events move up one level at a time.
                itemAdapter.setOnOperationListener(new WrongsQvAdapter.OnOperationListener() {
                    @Override
                    public void onItemClick(QuestionListBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(item);
                        }
                    }

                    @Override
                    public void onConsolidateClick(QuestionListBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onConsolidateClick(item);
                        }
                    }

                    @Override
                    public void onWaitConsolidateClick(QuestionListBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onWaitConsolidateClick(item);
                        }
                    }
                });
                // Nested parent rows get a 12dp fold button with 8sp text, while top-level rows
                // get 15dp with 11sp text; both sit below view_perch.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12),
                            DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    // A folded nested row that is last in its list ends the dashed line above its
                    // button, since nothing is drawn below it.
                    if (data.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15),
                            DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }
                // Folded shows a filled primary circle with "+" and hides the line on top-level
                // rows; expanded shows a white circle with a primary stroke, "—" and the line.
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0)
                            .setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));

                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1)
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {
                // Leaf rows get a plain 6dp primary dot without text; at level 1 the line stops
                // above the dot only on the last row of a list whose end flag is set.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6),
                        DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0)
                        .setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }

        /**
         * Gives the lambdas the adapter that owns this holder, whose listener and
         * notifyDataSetChanged they need.
         */
        private WrongsQvAdapter outerAdapter() {
            return WrongsQvAdapter.this;
        }
    }

    /**
     * May be null; every dispatch checks it before calling.
     */
    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Callbacks for a click on a row, on its consolidated count, or on its remaining count; each
     * receives the item of the row that was clicked, at whatever depth.
     */
    public interface OnOperationListener {
        void onItemClick(QuestionListBean item);

        void onConsolidateClick(QuestionListBean item);

        void onWaitConsolidateClick(QuestionListBean item);
    }
}
