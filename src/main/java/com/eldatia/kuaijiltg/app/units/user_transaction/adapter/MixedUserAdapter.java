/*
 * Binds group-buy members to avatar cells, each with a circular portrait and a nickname. A member
 * without a nickname stands for a place still open in the group.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.MixedUserBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 拼团成员: 头像与昵称, 空的成员为待拼的位置
 */
public class MixedUserAdapter extends RecyclerArrayAdapter<MixedUserBean> {

    public MixedUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<MixedUserBean> {
        private final ImageView ivAvatar;
        private final TextView tvName;

        ViewHolder(ViewGroup parent) {
            // Member cells reuse the item_teacher_avatar layout.
            super(parent, R.layout.item_teacher_avatar);
            ivAvatar = $(R.id.iv_avatar);
            tvName = $(R.id.tv_name);
        }

        @Override
        public void setData(MixedUserBean data) {
            ImageLoad.loadCircle(getContext(), ivAvatar, data.portrait);
            // A null nickname shows "待拼", so empty member objects render as open places.
            tvName.setText(data.nickname == null ? "待拼" : data.nickname);
        }
    }
}
