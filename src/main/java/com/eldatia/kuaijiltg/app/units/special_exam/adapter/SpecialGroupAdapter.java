/*
 * Displays special exam items in a RecyclerView list. Each row shows a title, a description and a
 * time status, plus a start button whose label and colours depend on the item's status and on
 * whether its time window is open. Clicks on that button pass the row's data position to the
 * adapter's item click listener. A nested item decoration adds bottom spacing after the last row
 * only.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.special_exam.model.SpecialExamItemBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

/**
 * Every row is built by LineViewHolder from a SpecialExamItemBean in the adapter's list.
 */
public class SpecialGroupAdapter extends RecyclerArrayAdapter<SpecialExamItemBean> {

    public SpecialGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new LineViewHolder(parent);
    }

    class LineViewHolder extends BaseViewHolder<SpecialExamItemBean> {

        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_start)
        SuperButton btnStart;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_special_group);
            // Binding runs after super has inflated item_special_group into itemView, so the
            // fields are ready before setData is first called.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SpecialExamItemBean data) {
            tvTitle.setText(data.name);
            tvDesc.setText(data.buildDesc());
            tvStatus.setText(data.buildTimeStatus());
            // The fold button is filled with primary only while the exam window is open (begun and
            // not ended). Both branches set a colour because recycled holders would otherwise keep
            // the previous row's fill.
            if (data.isBegin() && !data.isEnd()) {
                btnFold.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            } else {
                btnFold.setShapeSolidColor(Theme.instance().color(R.color.white)).setUseShape();
            }
            // The listener is reassigned on every bind and reads getDataPosition when clicked, so
            // it reports the row's current position rather than one captured at bind time.
            btnStart.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
            // Only the three listed status values change the button and description colours; any
            // other value leaves them as they were.
            switch (data.status) {
                //未参与
                case SpecialExamItemBean.STATUS_UNDO:
                    // Not-yet-taken exams get a primary "start exam" button only inside the open
                    // window. After the end the button reads "did not take part", and before the
                    // start it reads "not started yet", both greyed out.
                    if (data.isBegin() && !data.isEnd()) {
                        btnStart.setText("开始考试");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    } else {
                        if (data.isEnd()){
                            btnStart.setText("未参与");
                        }else {
                            btnStart.setText("暂未开始");
                        }
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.common999));
                    }
                    tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                    break;
                //已完成
                case SpecialExamItemBean.STATUS_FINISHED:
                    // Finished exams always show a primary "view" button, whatever the time
                    // window.
                    btnStart.setText("查看");
                    btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    tvDesc.setTextColor(Theme.instance().color(R.color.primary));
                    break;
                //进行中
                case SpecialExamItemBean.STATUS_DOING:
                    // For exams in progress only the end time is checked, not the start. Before
                    // the end the button reads "continue exam"; after it, the row is greyed out as
                    // "did not take part".
                    if (!data.isEnd()) {
                        btnStart.setText("继续考试");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    } else {
                        btnStart.setText("未参与");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.common999));
                    }
                    tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                    break;
            }
        }

    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The spacing is given in pixels, as the offsets in outRect are.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four offsets start at zero, so bottom is the only side that can become non-zero.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;

            // 添加间隔
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                // With 5 items only layout position 4 (count − 1) gets bottom = space, leaving a
                // gap after the final row.
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
