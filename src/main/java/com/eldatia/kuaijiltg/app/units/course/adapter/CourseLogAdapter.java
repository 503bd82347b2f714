/*
 * Shows a course's item list as rows, mixing section labels and content items, and marks which
 * items the user may open. Each ProductSourceBean's group value picks the row layout: 0 gives a
 * content row and any other value a label row. isOwn, focusId and focusType are shared by every
 * content row. A row responds to taps only when the user owns the course or the item is free, and
 * the focus item never fires clicks. Callers receive taps through an OnItemOperateListener set
 * after construction.
 */
package com.eldatia.kuaijiltg.app.units.course.adapter;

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
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class CourseLogAdapter extends RecyclerArrayAdapter<ProductSourceBean> {

    /**
     * When true, every item is treated as unlocked; refresh(boolean) changes it and rebinds all
     * rows.
     */
    private boolean isOwn;
    private OnItemOperateListener onItemOperateListener;
    /**
     * focusId and focusType name the current item by its no and type. The row matching both is
     * drawn in the primary color and ignores taps.
     */
    private String focusId;
    private String focusType;

    public CourseLogAdapter(Context context, boolean isOwn, String focusId, String focusType) {
        super(context);
        this.isOwn = isOwn;
        this.focusId = focusId;
        this.focusType = focusType;
    }

    /**
     * notifyDataSetChanged is needed because isOwn is read in setData, so rows already on screen
     * keep their old lock state until they are rebound.
     */
    public void refresh(boolean isOwn) {
        this.isOwn = isOwn;
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as one item has download equal to 1; an empty list, or one with no such
     * item, gives false.
     */
    public boolean canCache() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).download == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getViewType below, which returns the item's group field; for example
        // group 2 gives a label row.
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

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    public interface OnItemOperateListener {
        void onItemClick(ProductSourceBean item);

        void onItemButtonClick(ProductSourceBean item);
    }

    /**
     * Label row that shows only the item's name, in the theme's common666 color.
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

    class ViewHolder extends BaseViewHolder<ProductSourceBean> {
        @BindView(R.id.lock_background)
        TextView lockBackground;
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

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_log);
            ButterKnife.bind(this, itemView);
            tvTrial.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvTrial.setTextColor(Theme.instance().color(R.color.primary));
            // Caps the name width at the window width minus DisplayUtil.dip2px(140); for instance
            // a window of 1080 where dip2px returns 420 allows 660.
            tvName.setMaxWidth(DisplayUtil.getWindowWidth(getContext()) - DisplayUtil.dip2px(getContext(), 140));
        }

        @Override
        public void setData(final ProductSourceBean data) {
            tvName.setText(data.name);
            // TextUtils.equals treats two nulls as equal, so with null focusId and focusType an
            // item whose no and type are both null is also highlighted.
            if (TextUtils.equals(focusId, data.no) && TextUtils.equals(focusType, data.type)) {
                tvName.setTextColor(Theme.instance().color(R.color.primary));
            } else {
                tvName.setTextColor(Theme.instance().color(R.color.common333));
            }
            // The text depends on isOwn, but visibility is decided from buildDesc(false), so the
            // line is hidden only when the non-owned description is empty.
            tvDesc.setText(data.buildDesc(isOwn));
            tvDesc.setVisibility(TextUtils.isEmpty(data.buildDesc(false)) ? View.GONE : View.VISIBLE);
            // An owned course shows no trial badge and no lock overlay. Otherwise a free item
            // (is_free 1) shows the trial badge and the play or do icon, and any other is_free
            // value shows the lock overlay and the lock icon.
            if (isOwn) {
                tvTrial.setVisibility(View.GONE);
                lockBackground.setVisibility(View.GONE);
                showOwn(data);
            } else {
                tvTrial.setVisibility(data.is_free == 1 ? View.VISIBLE : View.GONE);
                lockBackground.setVisibility(data.is_free == 1 ? View.GONE : View.VISIBLE);
                if (data.is_free == 1) {
                    showOwn(data);
                } else {
                    showLock(data);
                }
            }
            // The listener and focus fields are read at tap time, so a listener set after binding
            // still works. The lock overlay's visibility serves as the unlocked check, so taps on
            // locked rows do nothing.
            itemView.setOnClickListener(v -> {
                if (outerAdapter().onItemOperateListener != null && lockBackground.getVisibility() == View.GONE) {
                    if (TextUtils.equals(outerAdapter().focusId, data.no) && TextUtils.equals(outerAdapter().focusType, data.type)) {
                        return;
                    }
                    outerAdapter().onItemOperateListener.onItemClick(data);
                }
            });
            // Same gate as the row tap, but it reports onItemButtonClick instead.
            ivOperate.setOnClickListener(v -> {
                if (outerAdapter().onItemOperateListener != null && lockBackground.getVisibility() == View.GONE) {
                    if (TextUtils.equals(outerAdapter().focusId, data.no) && TextUtils.equals(outerAdapter().focusType, data.type)) {
                        return;
                    }
                    outerAdapter().onItemOperateListener.onItemButtonClick(data);
                }
            });
        }

        /**
         * Maps the item type to a trial label, a type icon and an operate icon. vod and live say
         * 试看, voice says 试听, and the rest get an empty label. practice and exam get the do icon,
         * while the others get play. A type outside these six leaves the three views unchanged.
         */
        public void showOwn(ProductSourceBean data) {
            switch (data.type) {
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
                case "ebook":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_ebook));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
                    break;
            }
        }

        /**
         * Same label and type icon mapping as showOwn, but for each of the six types the operate
         * icon is the lock.
         */
        public void showLock(ProductSourceBean data) {
            switch (data.type) {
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
                case "ebook":
                    tvTrial.setText("");
                    ivTypeIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_home_sp_ebook));
                    ivOperate.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
                    break;
            }
        }

        /**
         * Gives the click lambdas an explicit reference to the enclosing adapter, whose listener
         * and focus fields they read.
         */
        private CourseLogAdapter outerAdapter() {
            return CourseLogAdapter.this;
        }
    }
}
