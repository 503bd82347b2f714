/*
 * Shows cached courses in a RecyclerView list, one swipeable row per ProductBean. Each row sums
 * its cached videos' sizes for a summary line. Taps on the row body or the delete area go to one
 * adapter-level listener with the row's data position. Holders read that listener at click time,
 * so a listener set after binding still takes effect.
 */
package com.eldatia.kuaijiltg.app.units.mydownload.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;
import com.eldatia.kuaijiltg.app.utils.StringUtils;

public class DownloadCourseAdapter extends RecyclerArrayAdapter<ProductBean> {

    public DownloadCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.linear_parent)
        LinearLayout linearParent;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_download);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProductBean productBean) {
            ImageLoad.loadRound(getContext(), ivIco, productBean.img);
            tvName.setText(productBean.name);
            // Only sizes ending in "M" count. For example "12.5M" adds 12.5 once the M is removed.
            // Sizes in other units are skipped, and values that fail to parse are skipped after
            // their stack trace is printed.
            Double size = 0d;
            for(VCacheBean vCacheBean: productBean.cacheVideos){
                if(vCacheBean.size.endsWith("M")){
                    try{
                        size += Double.parseDouble(vCacheBean.size.replace("M",""));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // A total of zero, for example when no size ends in M, shows only the number of cached
            // videos. Otherwise the summed megabytes are appended, so 12.5M and 3M give a total of
            // 15.5 formatted by StringUtils.double2String.
            if(size == 0f){
                tvDesc.setText("已缓存" +productBean.cacheVideos.size()+"个视频");
            }else {
                tvDesc.setText("已缓存" +productBean.cacheVideos.size()+"个视频    共" +StringUtils.double2String(size)+"M");
            }

            // Handlers are replaced on every bind. getDataPosition is read when the click happens,
            // so the index follows the current data. If no listener is set, the tap does nothing.
            linearParent.setOnClickListener(v -> {
                if(getOuter().onItemOperateListener != null){
                    getOuter().onItemOperateListener.onItemClick(getDataPosition());
                }
            });

            flDelete.setOnClickListener(v -> {
                if(getOuter().onItemOperateListener != null){
                    getOuter().onItemOperateListener.onRemoveClick(getDataPosition());
                }
            });
        }

        private DownloadCourseAdapter getOuter() {
            return DownloadCourseAdapter.this;
        }
    }

    /**
     * Shared by all rows, and null until setOnItemOperateListener is called.
     */
    private OnItemOperateListener onItemOperateListener;

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    public interface OnItemOperateListener{
        void onItemClick(int position);
        void onRemoveClick(int position);
    }
}
