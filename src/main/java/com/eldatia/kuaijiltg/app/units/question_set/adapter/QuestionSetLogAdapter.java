/*
 * Fills a RecyclerView list of ProductSourceBean entries that mixes group header rows and item
 * rows, chosen by each bean's group value. An item row shows the name, a description, an icon for
 * the content type and an action icon. Whether a row is shown open or locked depends on the
 * adapter-wide isOwn flag and the bean's is_free value. Taps on open rows go to an optional
 * OnItemOperateListener. The two refresh overloads update either the beans or the flag and then
 * redraw every row.
 */
package com.eldatia.kuaijiltg.app.units.question_set.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductSourceBean;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class QuestionSetLogAdapter extends RecyclerArrayAdapter<ProductSourceBean> {

    /**
     * Optional; while null, every tap is ignored.
     */
    private OnItemOperateListener onItemOperateListener;
    /**
     * Read when each row is bound, so a change takes effect only after the rows are redrawn, as
     * refresh(boolean) does.
     */
    private boolean isOwn;

    public QuestionSetLogAdapter(Context context, boolean isOwn) {
        super(context);
        this.isOwn = isOwn;
    }

    /**
     * Calls buildRecord on every item, passing start and the item itself, then redraws all rows so
     * the rebuilt beans are shown.
     */
    public void refresh(String start) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(start, getItem(i));
        }
        notifyDataSetChanged();
    }

    public void refresh(boolean isOwn) {
        this.isOwn = isOwn;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is a regular item, anything else is a group header
        if (viewType == 0) {
            return new ViewHolder(parent);
        } else {
            return new GroupViewHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        return getItem(position).group;
    }

    class ViewHolder extends BaseViewHolder<ProductSourceBean> {
        @BindView(R.id.iv_type_icon)
        ImageView ivTypeIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_trial)
        SuperButton tvTrial;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_operate)
        ImageView ivOperate;
        @BindView(R.id.lock_background)
        TextView lockBackground;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_log);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProductSourceBean data) {

            tvName.setText(data.name);
            // Visibility comes from buildDesc(false) whatever isOwn is, so the shown text and the
            // visibility test can come from different calls.
            tvDesc.setText(data.buildDesc(isOwn));
            tvDesc.setVisibility(TextUtils.isEmpty(data.buildDesc(false)) ? View.GONE : View.VISIBLE);

            // In own mode every row is open: no trial badge, no lock overlay, and the action icons
            // from showOwn.
            if (isOwn) {
                tvTrial.setVisibility(View.GONE);
                lockBackground.setVisibility(View.GONE);
                showOwn(data);
            } else {
                // When isOwn is false, only is_free == 1 opens a row and shows the trial badge.
                // Any other value, such as 0, hides the badge, shows the lock overlay and uses
                // showLock.
                tvTrial.setVisibility(data.is_free == 1 ? View.VISIBLE : View.GONE);
                lockBackground.setVisibility(data.is_free == 1 ? View.GONE : View.VISIBLE);
                if (data.is_free == 1) {
                    showOwn(data);
                } else {
                    showLock(data);
                }
            }

            // clicks are ignored while the item is shown as locked
            itemView.setOnClickListener(v -> {
                // The lock state is read from the overlay's visibility at tap time, so it reflects
                // the last bind and not the bean.
                if (onItemOperateListener != null && lockBackground.getVisibility() == View.GONE) {
                    onItemOperateListener.onItemClick(data);
                }
            });

            // Same gate as the row tap, but it reports the action icon through onItemButtonClick.
            ivOperate.setOnClickListener(v -> {
                if (onItemOperateListener != null && lockBackground.getVisibility() == View.GONE) {
                    onItemOperateListener.onItemButtonClick(data);
                }
            });

        }

        /**
         * Media types ("vod", "voice", "live") get a trial label and the play icon, while
         * "practice" and "exam" get an empty label and the do icon. An unknown type matches no
         * case, so the recycled views keep whatever the previous row set.
         */
        public void showOwn(ProductSourceBean bean) {
            switch (bean.type) {
                case "vod":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_video));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "voice":
                    tvTrial.setText("试听");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_audio));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "live":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_live));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
                case "practice":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_question_volume));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_do));
                    break;
                case "exam":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_exam));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_do));
                    break;
            }
        }

        /**
         * Uses the same type icons and trial labels as showOwn, but the action icon is always the
         * lock icon.
         */
        public void showLock(ProductSourceBean bean) {
            switch (bean.type) {
                case "vod":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_video));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "voice":
                    tvTrial.setText("试听");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_audio));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "live":
                    tvTrial.setText("试看");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_live));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "practice":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_question_volume));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
                case "exam":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_exam));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
            }
        }
    }

    /**
     * Header row; its text colour is taken from the theme once, when the holder is created, not on
     * each bind.
     */
    class GroupViewHolder extends BaseViewHolder<ProductSourceBean> {

        @BindView(R.id.tv_label)
        TextView tvLabel;

        public GroupViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_log_group);
            ButterKnife.bind(this, itemView);
            tvLabel.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(ProductSourceBean data) {
            tvLabel.setText(data.name);
        }
    }

    /**
     * The listener is read at tap time, so setting it also affects rows that are already bound.
     */
    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    /**
     * Both callbacks fire only for rows whose lock overlay is hidden.
     */
    public interface OnItemOperateListener {
        void onItemClick(ProductSourceBean bean);

        void onItemButtonClick(ProductSourceBean bean);
    }

}
