/*
 * Shows a task's days as equal square cells, each styled by whether the day is today, past or
 * future and whether it has been clocked in. buildClockData sets the clock flag on items whose
 * date matches one of the given strings, then redraws. ViewHolder.setData reads that flag together
 * with Schedule's time checks and Schedule.buildClockTips to choose colours, text and icon. A row
 * click passes the item's data position to the listener held by the base adapter.
 */
package com.eldatia.kuaijiltg.app.units.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.task.model.TaskBean;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.StringUtils;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

import java.util.List;

public class TaskSchedulesAdapter extends RecyclerArrayAdapter<TaskBean.Schedule> {

    public TaskSchedulesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Formats each item's time as yyyy-MM-dd and compares it with every string in times, so the
     * work is items × times. A match sets clock to true. Nothing here resets it to false, so a
     * date missing from a later call keeps its earlier mark.
     */
    public void buildClockData(List<String> times) {
        // A null or empty list returns before notifyDataSetChanged, so no redraw happens.
        if (times == null || times.size() <= 0) return;
        if (getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                for (String time : times) {
                    if (TextUtils.equals(StringUtils.conversionTime(getItem(i).millisecond, "yyyy-MM-dd"), time)) {
                        getItem(i).clock = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<TaskBean.Schedule> {

        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.linear_time_bg)
        LinearLayout linearTimeBg;
        @BindView(R.id.tv_clock_status)
        TextView tvClockStatus;
        @BindView(R.id.iv_clock_status)
        ImageView ivClockStatus;
        @BindView(R.id.linear_parent)
        LinearLayout linearParent;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task_schedules);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TaskBean.Schedule data) {
            // The listener is set again on every bind. getDataPosition is read when the click
            // happens, so a recycled row reports the item it shows now.
            itemView.setOnClickListener(v -> {
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
            // The side of a cell is the RecyclerView's measured width minus six 16dp gaps, split
            // into six. For example, at 1080px wide with 16dp equal to 48px, (1080 − 288) / 6 =
            // 132px.
            int width = (getOwnerRecyclerView().getMeasuredWidth() - DisplayUtil.dip2px(getContext(), 16) * 6) / 6;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearTimeBg.getLayoutParams();
            // Setting width and height to the same value makes the background square, and the
            // shape helpers get that same size.
            layoutParams.width = width;
            layoutParams.height = width;
            linearTimeBg.setLayoutParams(layoutParams);
            // Today gets a primary-colour fill and white text. Past days get a grey fill and
            // darker grey text. Future days get only a light outline and pale text.
            if (data.isToday()) {
                linearTimeBg.setBackground(ThemeShapeUtils.getRound(getContext(), width, R.color.primary));
                tvMonth.setTextColor(Theme.instance().color(R.color.white));
                tvDay.setTextColor(Theme.instance().color(R.color.white));
            } else if (data.isBefore()) {
                linearTimeBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), width, Color.parseColor("#F3F3F3")));
                tvMonth.setTextColor(Color.parseColor("#999999"));
                tvDay.setTextColor(Color.parseColor("#666666"));
            } else {
                linearTimeBg.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), width, 1, Color.parseColor("#EEEEEE")));
                tvMonth.setTextColor(Color.parseColor("#cacaca"));
                tvDay.setTextColor(Color.parseColor("#cacaca"));
            }
            // The month number gets the 月 suffix, and the day is shown as a bare number.
            tvMonth.setText(data.month + "月");
            tvDay.setText(data.day + "");
            tvClockStatus.setText(data.buildClockTips());
            // Past days always show an icon, either clocked or not clocked. Future days hide it.
            // The last branch is today's, because isBefore and isAfter both exclude today, and
            // there the clocked icon appears only after clocking in.
            if (data.isBefore()) {
                ivClockStatus.setVisibility(View.VISIBLE);
                if (data.clock) {
                    ivClockStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_clock));
                } else {
                    ivClockStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_un_clock));
                }
            } else if (data.isAfter()) {
                ivClockStatus.setVisibility(View.GONE);
            } else {
                if (data.clock) {
                    ivClockStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_clock));
                    ivClockStatus.setVisibility(View.VISIBLE);
                }else {
                    ivClockStatus.setVisibility(View.GONE);
                }

            }

        }
    }
}
