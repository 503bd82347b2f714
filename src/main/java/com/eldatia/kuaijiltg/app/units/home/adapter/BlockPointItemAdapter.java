/*
 * Shows a tree of knowledge points as nested lists. Each row shows a point's name, its
 * exercise/questiontotal count and a star rating, and a row with children holds its own
 * RecyclerView backed by a new adapter of this class. Fold state is kept on each PointItemBean, so
 * tapping the fold button or fold area flips it and rebinds the list. Item and exercise clicks
 * from any depth are passed up through each nested adapter to the listener of the outermost one.
 * The level and end values each adapter receives decide the sizes, colours and dash-line rules
 * applied in setData.
 */
package com.eldatia.kuaijiltg.app.units.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import com.eldatia.kuaijiltg.app.widget.DashLineView;
import com.eldatia.kuaijiltg.app.widget.StarBar;

/**
 * 首页知识点列表适配器
 */
public class BlockPointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {

    private int level;// 1 表示子列表 0表示父类列表
    private OnOperationListener onOperationListener;
    /**
     * Passed in by the parent row. When true, the last childless row of this list stops its dash
     * line above its dot instead of running on.
     */
    private boolean end;

    /**
     * Leaves level at 0 and end false, so the adapter draws as the top-level list.
     */
    public BlockPointItemAdapter(Context context) {
        super(context);
    }

    public BlockPointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    /**
     * One row layout serves every view type.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each item with the item itself, then redraws all rows. With no items it
     * only redraws.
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

    /**
     * 查看详情列表项点击事件监听
     */
    public interface OnOperationListener {
        void onItemClick(PointItemBean data);
        void onExrciseClick(PointItemBean data);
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
        @BindView(R.id.starBar)
        StarBar starBar;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_lock)
        ImageView btnLock;
        @BindView(R.id.btn_exercise)
        ImageView btnExercise;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;

        /**
         * Starts as the fold button's params from the layout. It is replaced with newly built,
         * size-specific params on each setData.
         */
        private RelativeLayout.LayoutParams params;
        /**
         * Adapter for the current row's children. A new one is built on every bind of a row that
         * has children.
         */
        private BlockPointItemAdapter itemAdapter;

        /**
         * Inflates and binds the row, then applies the theme colour, icons and layout manager
         * once, since these are the same for every row. setData applies the per-row state.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_block_point_list);
            ButterKnife.bind(this, itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            btnExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(final PointItemBean data) {
            super.setData(data);
            tvName.setText(data.name);
            tvDesc.setText(data.exercise + "/" + data.questiontotal);
            // Maps progress onto five stars: exercise 6 of questiontotal 10 gives 6 / (10 / 5) =
            // 3. If either count is zero or less the result is 0, which also keeps the division
            // away from a zero total.
            float starMark = data.questiontotal > 0 && data.exercise > 0 ? (float) data.exercise / (data.questiontotal / 5f) : 0;
            starBar.setStarMark(starMark);
            // A point that needs sharing shows the lock icon in place of the exercise button.
            if (data.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }
            // Flipping fold on the bean and rebinding the whole list lets the next setData show or
            // hide the nested list. Rows without children ignore the tap.
            linearFold.setOnClickListener(view -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                notifyDataSetChanged();
            });
            // Same toggle as the fold area, so tapping either one works.
            btnFold.setOnClickListener(view -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                notifyDataSetChanged();
            });
            itemView.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(data);
                }
            });
            btnExercise.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onExrciseClick(data);
                }
            });
            // Visibility and layout rules are reset on every bind, because a recycled holder
            // otherwise keeps the state of the row it showed before.
            recyclerView.setVisibility(View.GONE);
            // The border shows only in the top-level list. The dash line's ABOVE and BELOW rules
            // are cleared next so the branches below add only the ones they need.
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Row with children: the nested list is visible unless the row is folded.
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // Children get level 1, and get end true when this row is the last in its list or
                // this is the top-level list. For example, every child list under a top-level row
                // gets true, while under a level-1 row only the last row passes true.
                itemAdapter = new BlockPointItemAdapter(getContext(), 1,
                        getDataPosition() + 1 == getCount() || BlockPointItemAdapter.this.level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(data.child);
                // Child clicks go to this adapter's listener, read at click time, so rows at any
                // depth reach the outermost listener even if it is set after binding.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(PointItemBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(data);
                        }
                    }

                    @Override
                    public void onExrciseClick(PointItemBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onExrciseClick(data);
                        }
                    }
                });
                // Nested parent row: grey name and a 12dp fold button. When the row is folded and
                // last in its list, the dash line stops above the button.
                if (BlockPointItemAdapter.this.level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    if (data.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else  {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level parent row: darker name, a 15dp fold button, and a dash line that
                    // starts below the button.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }
                // Folded shows a filled primary circle with "+" and hides the line at the top
                // level. Expanded shows a white circle outlined in primary with "—".
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ?  View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1).setShapeSolidColor(Theme.instance().color(R.color.white)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {
                // Childless row in a nested list: the dash line is shown and, on the last row of a
                // list marked end, stops above the dot.
                if (BlockPointItemAdapter.this.level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // A childless top-level row has no connecting line.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                // Leaf rows draw the fold button as a plain 6dp filled dot with no text.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6), DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }
    }
}
