/*
 * Lists the cached videos of one course, one swipeable row per VCacheBean showing its name, time
 * and size. Theme icons are applied once when a holder is created, while text and click handlers
 * are refreshed on every bind. Row taps and taps on the delete circle go to a single adapter-level
 * listener with the row's data position.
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
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean;
import com.eldatia.kuaijiltg.app.units.home.blocks.Course;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class DownloadCourseItemAdapter extends RecyclerArrayAdapter<VCacheBean> {

    public DownloadCourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<VCacheBean> {

        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;
        @BindView(R.id.linear_parent)
        LinearLayout linearParent;
        Course.TeacherAvatarAdapter adapter;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_download_item);
            ButterKnife.bind(this, itemView);

            // These images are the same for every row, so they are set once per holder here rather
            // than in setData, and rebinding a recycled holder does not redo them.
            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_play));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
        }


        @Override
        public void setData(VCacheBean cacheVideos) {
            tvName.setText(cacheVideos.name);
            // The stored size text is shown as is, after four spaces. Unlike the course-level
            // adapter, no unit parsing or summing happens here.
            tvDesc.setText(cacheVideos.time + "    " + cacheVideos.size);

            // getDataPosition is read when the click happens, so the reported index matches the
            // current data even after rows shift. If no listener is set, the tap is ignored.
            linearParent.setOnClickListener(v -> {
                if(getOuter().onItemOperateListener != null){
                    getOuter().onItemOperateListener.onItemClick(getDataPosition());
                }
            });

            // The delete tap is taken on imgDeleteBg. btnDelete and flDelete get no click handler
            // here.
            imgDeleteBg.setOnClickListener(v -> {
                if(getOuter().onItemOperateListener != null){
                    getOuter().onItemOperateListener.onRemoveClick(getDataPosition());
                }
            });
        }

        private DownloadCourseItemAdapter getOuter() {
            return DownloadCourseItemAdapter.this;
        }
    }

    /**
     * Null until setOnItemOperateListener runs. Holders read it at click time, so a listener set
     * after rows are bound still applies.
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
