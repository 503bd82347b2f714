/*
 * Binds NewsBean items to rows of item_news. Each holder finds its four views once. setData writes
 * the title, the time and the view count with 阅读 appended, then decides whether the cover shows.
 */
package com.eldatia.kuaijiltg.app.units.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.NewsBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 资讯列表: 标题、时间、阅读数, img_type 不为 0 且有图时显示封面
 */
public class NewsItemAdapter extends RecyclerArrayAdapter<NewsBean> {

    public NewsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<NewsBean> {
        private final ImageView ivCover;
        private final TextView tvTitle;
        private final TextView tvTime;
        private final TextView tvViewNumber;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news);
            ivCover = $(R.id.iv_cover);
            tvTitle = $(R.id.tv_title);
            tvTime = $(R.id.tv_time);
            tvViewNumber = $(R.id.tv_view_number);
        }

        @Override
        public void setData(NewsBean data) {
            tvTitle.setText(data.title);
            tvTime.setText(data.time);
            tvViewNumber.setText(data.view_number + "阅读");
            // Both conditions must hold. An img_type of 0 hides the cover even when an image is
            // set, and an empty or null img hides it whatever img_type is.
            boolean cover = data.img_type != 0 && !TextUtils.isEmpty(data.img);
            // Visibility is set on every bind, not only when showing, because holders are reused.
            // Without this, a row without a cover could keep the previous row's picture visible.
            ivCover.setVisibility(cover ? View.VISIBLE : View.GONE);
            if (cover) ImageLoad.loadRound(getContext(), ivCover, data.img);
        }
    }
}
