/*
 * Renders a tree of PointItemBean points as nested lists. Each row shows a name, a description,
 * exercise progress and either an exercise button or a lock, and a row with children hosts another
 * PointItemAdapter in its own RecyclerView. Level 0 marks top-level rows and level 1 marks every
 * nested row. The end flag tells a nested list whether its last childless row should stop the
 * dashed connector line at its dot. Toggling fold redraws the adapter, and item and exercise
 * clicks pass from nested adapters up through each parent's listener.
 */
package com.eldatia.kuaijiltg.app.units.point.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.widget.CircleProgress;
import com.eldatia.kuaijiltg.app.widget.DashLineView;

public class PointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {
    /**
     * 0 for a top-level adapter, including one made with the one-argument constructor; nested
     * adapters are always created with 1, however deep.
     */
    private int level;
    /**
     * True when the parent row was the last row of its list or was at level 0. It is read only for
     * the last childless row of a nested list.
     */
    private boolean end;
    private OnOperationListener onOperationListener;

    public PointItemAdapter(Context context) {
        super(context);
    }

    public PointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each item of this adapter before redrawing. Nested lists get fresh
     * adapters from their rows on the next bind anyway.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<PointItemBean> {
        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.btn_lock)
        ImageView btnLock;

        /**
         * Replaced by a new adapter on every bind of a row with children, so a recycled holder
         * never shows the previous row's children.
         */
        private PointItemAdapter itemAdapter;
        /**
         * Starts as the fold button's inflated params, but every branch of setData replaces it
         * with new params.
         */
        private RelativeLayout.LayoutParams params;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_point_list);
            ButterKnife.bind(this, itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(final PointItemBean bean) {
            super.setData(bean);
            ViewHolder holder = this;
            tvName.setText(bean.name);
            tvDesc.setText(bean.buildDesc());
            // questiontotal sets the ring's maximum and exercise its progress, so 40 and 10 fill a
            // quarter of the ring.
            progressExercise.setMax(bean.questiontotal);
            progressExercise.setProgress(bean.exercise);
            // Items that need sharing hide the exercise button and show the lock icon in its
            // place.
            if (bean.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }
            // only items with children can be folded or unfolded
            linearFold.setOnClickListener(v -> {
                if (bean.child != null && bean.child.size() > 0) {
                    bean.fold = !bean.fold;
                    // Redraws the whole adapter so this row binds again and setData applies the
                    // new fold state to the child list and fold button.
                    holder.getOuterAdapter().notifyDataSetChanged();
                }
            });
            btnFold.setOnClickListener(v -> {
                if (bean.child != null && bean.child.size() > 0) {
                    bean.fold = !bean.fold;
                    holder.getOuterAdapter().notifyDataSetChanged();
                }
            });
            // Passes the bean itself rather than a position, so nested items need no position
            // mapping.
            itemView.setOnClickListener(v -> {
                if (holder.getOuterAdapter().onOperationListener != null) {
                    holder.getOuterAdapter().onOperationListener.onItemClick(bean);
                }
            });
            btnExercise.setOnClickListener(v -> {
                if (holder.getOuterAdapter().onOperationListener != null) {
                    holder.getOuterAdapter().onOperationListener.onExrciseClick(bean);
                }
            });

            // Resets visibility and line rules first because a recycled holder may still carry the
            // previous row's state.
            recyclerView.setVisibility(View.GONE);
            // Only top-level rows show the border.
            viewBorder.setVisibility((level == 0 ? View.VISIBLE : View.GONE));
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (bean.child != null && bean.child.size() > 0) {
                recyclerView.setVisibility(bean.fold ? View.GONE : View.VISIBLE);
                // The nested adapter is always level 1. Its end flag is true when this row is last
                // in its list or is top-level, so the third of three rows gives 2 + 1 == 3.
                itemAdapter = new PointItemAdapter(getContext(), 1, (getDataPosition() + 1 == getCount() || level == 0) ? true : false);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(bean.child);
                // Forwards child clicks to this adapter's listener, read at click time, so clicks
                // at every depth end at the top-level listener once it is set.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(PointItemBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(item);
                        }
                    }

                    @Override
                    public void onExrciseClick(PointItemBean item) {
                        if (onOperationListener != null) {
                            onOperationListener.onExrciseClick(item);
                        }
                    }
                });
                // A top-level parent gets a 15dp fold button with 11sp text, and the dashed line
                // starts below the button.
                if (level == 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                } else {
                    // A nested parent gets a smaller 12dp button with 8sp text.
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    // A folded nested parent that is the last row of its list ends the line above
                    // its button, since nothing hangs below it.
                    if (bean.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                }

                // A folded row shows a filled "+" button, and a folded top-level row hides the
                // line completely.
                if (bean.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0)
                            .setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    // An unfolded row always shows the line and an outlined dash button on white.
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1)
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {
                // A childless top-level row hides the line, while a childless nested row keeps it.
                if (level == 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount() - 1 == getDataPosition()) {
                        // For the last childless nested row, the line stops above its dot only
                        // when end is true; otherwise the ABOVE rule is dropped.
                        if (end) {
                            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                        } else {
                            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                        }
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                }
                recyclerView.setVisibility(View.GONE);
                // A childless row shows a 6dp filled dot with no text in place of the fold button.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6), DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0)
                        .setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }

        }

        private PointItemAdapter getOuterAdapter() {
            return PointItemAdapter.this;
        }
    }

    /**
     * Both callbacks receive the clicked bean, which can come from any nesting depth.
     */
    public interface OnOperationListener {
        void onItemClick(PointItemBean item);

        void onExrciseClick(PointItemBean item);
    }
}
