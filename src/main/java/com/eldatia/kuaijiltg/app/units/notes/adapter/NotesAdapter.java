/*
 * Shows a list of NotesBean notes, one row each, and reports row taps and delete taps to one
 * optional listener by data position. The adapter creates a ViewHolder per row. The holder binds
 * its views through ButterKnife, applies the theme background and delete icon once at creation,
 * then fills texts and the avatar on each setData. Click handlers are set again on every bind and
 * look up the listener on the adapter at click time, so a listener set or replaced after rows
 * exist still takes effect.
 */
package com.eldatia.kuaijiltg.app.units.notes.adapter;

import android.content.Context;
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
import com.eldatia.kuaijiltg.app.units.notes.model.NotesBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class NotesAdapter extends RecyclerArrayAdapter<NotesBean> {
    /**
     * Null until setOnOperateListener is called, and clicks are ignored while it is null.
     */
    private OnOperateListener onOperateListener;

    public NotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    class ViewHolder extends BaseViewHolder<NotesBean> {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_delete_ico)
        ImageView ivDeleteIco;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.linear_delete)
        LinearLayout linearDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_question_title)
        TextView tvQuestionTitle;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_notes);
            // Must run before the theme calls below, which use the bound fields.
            ButterKnife.bind(this, itemView);

            // Rounded background with radius 5, colored from the Theme at the time the holder is
            // created.
            tvQuestionTitle.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, Theme.instance().color(R.color.backgroundGray)));
            ivDeleteIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_item_delete));
        }

        @Override
        public void setData(NotesBean data) {
            // Captured for the lambdas. The data position is read when the click happens, not at
            // bind time, so it matches the row's position at that moment.
            ViewHolder holder = this;
            ImageLoad.loadCircle(getContext(), ivAvatar, data.portrait);
            tvUserName.setText(data.nickname);
            tvTime.setText(data.addtime);
            tvContent.setText(data.content);
            tvQuestionTitle.setText(data.question);
            // The whole delete area, not just the icon, reports the row's data position as a
            // delete.
            linearDelete.setOnClickListener(v -> {
                if (holder.getOuterAdapter().onOperateListener != null)
                    holder.getOuterAdapter().onOperateListener.onDelete(holder.getDataPosition());
            });
            itemView.setOnClickListener(v -> {
                if (holder.getOuterAdapter().onOperateListener != null)
                    holder.getOuterAdapter().onOperateListener.onItemClick(holder.getDataPosition());
            });
        }

        private NotesAdapter getOuterAdapter() {
            return NotesAdapter.this;
        }
    }

    /**
     * Both callbacks receive data positions from getDataPosition, not bean objects.
     */
    public interface OnOperateListener {
        void onItemClick(int position);

        void onDelete(int position);
    }
}
