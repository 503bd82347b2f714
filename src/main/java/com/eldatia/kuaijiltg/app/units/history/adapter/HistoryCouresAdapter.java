/*
 * Shows history items as course rows in a recycler list and reports taps to a single listener.
 * Each row holder inflates the course row layout, binds its views and tints the badge, progress
 * ring and exercise icon with the theme's primary color. On each setData it fills the text and
 * picks which action control shows from the source type. Both click handlers read the listener at
 * tap time, so a listener set after rows are bound still gets taps.
 */
package com.eldatia.kuaijiltg.app.units.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.history.model.HistoryBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.widget.CircleProgress;

public class HistoryCouresAdapter extends RecyclerArrayAdapter<HistoryBean.Item> {
    /**
     * Shared by all rows; null until setOnOperationListener is called, and taps are then ignored.
     */
    private OnOperationListener onOperationListener;

    public HistoryCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout, whatever viewType is.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<HistoryBean.Item> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_item_desc)
        TextView tvItemDesc;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.btn_handle)
        LinearLayout btnHandle;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_course);
            // Binding must come before the theme calls below, which use the bound fields.
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
        }

        @Override
        public void setData(HistoryBean.Item data) {
            super.setData(data);
            tvName.setText(data.name);
            // typeName is empty for any type other than course and question_set, which hides the
            // badge.
            tvType.setVisibility(TextUtils.isEmpty(data.typeName()) ? View.GONE : View.VISIBLE);
            tvType.setText(data.typeName());
            // data.source must be non-null, since its name and type are read without checks.
            tvItemName.setText(data.source.name);
            // itemDesc is empty for exam, live and unknown source types, so the description line
            // hides for them.
            tvItemDesc.setVisibility(TextUtils.isEmpty(data.itemDesc()) ? View.GONE : View.VISIBLE);
            tvItemDesc.setText(data.itemDesc());
            // vod, live and voice sources show the play button; practice shows the exercise ring;
            // any other type shows neither.
            switch (data.source.type) {
                case "vod":
                case "live":
                case "voice":
                    btnPlay.setVisibility(View.VISIBLE);
                    btnExercise.setVisibility(View.GONE);
                    break;
                case "practice":
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.VISIBLE);
                    // parseInt throws when question_number is null or not a whole number, so
                    // practice sources need a numeric count.
                    progressExercise.setMax(Integer.parseInt(data.source.question_number));
                    // exercise was filled by itemDesc on the line above, which reloads the stored
                    // progress record through buildDesc.
                    progressExercise.setProgress(data.source.exercise);
                    break;
                default:
                    btnPlay.setVisibility(View.GONE);
                    btnExercise.setVisibility(View.GONE);
                    break;
            }

            // Listeners are set again on every bind; the position is read at tap time, so recycled
            // rows report their current position.
            btnHandle.setOnClickListener(v -> {
                if (onOperationListener != null) onOperationListener.onItemClick(getDataPosition());
            });
            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) onOperationListener.onClick(getDataPosition());
            });

        }

    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * onItemClick fires for taps on the handle area, onClick for taps elsewhere on the row.
     */
    public interface OnOperationListener {
        void onItemClick(int pos);

        void onClick(int pos);
    }

}
