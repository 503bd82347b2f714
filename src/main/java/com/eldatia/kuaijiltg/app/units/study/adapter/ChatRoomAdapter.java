/*
 * Binds live chat room messages to rows of item_chat_room. Each row shows the sender name, then
 * either the message text or a picture loaded from the message's image URL. One holder type serves
 * both kinds and switches which view is visible on each bind.
 */
package com.eldatia.kuaijiltg.app.units.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.study.model.ChatRoomBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.imsdk.TIMElemType;

/**
 * 直播聊天室消息: 发送者, 文字(文本与加入提醒)或图片
 */
public class ChatRoomAdapter extends RecyclerArrayAdapter<ChatRoomBean> {

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<ChatRoomBean> {
        private final TextView tvName;
        private final TextView tvText;
        private final ImageView ivImage;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_chat_room);
            tvName = $(R.id.tv_name);
            tvText = $(R.id.tv_text);
            ivImage = $(R.id.iv_image);
        }

        @Override
        public void setData(ChatRoomBean data) {
            tvName.setText(data.name);
            // Only TIMElemType.Image counts as a picture; every other element type, including join
            // notices, is shown as text.
            boolean image = data.type == TIMElemType.Image;
            // Both visibilities are set on every bind because a recycled holder may still be
            // showing the other kind of view.
            tvText.setVisibility(image ? View.GONE : View.VISIBLE);
            ivImage.setVisibility(image ? View.VISIBLE : View.GONE);
            if (image) {
                ImageLoad.load(getContext(), ivImage, data.image.url);
            } else {
                tvText.setText(data.text);
            }
        }
    }
}
