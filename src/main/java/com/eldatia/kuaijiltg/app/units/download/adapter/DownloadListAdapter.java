/*
 * Shows the download tasks of a list of DownloadModule items, one row per task. Each row shows the
 * task's name, progress bar, size and status, and has an operate button and a delete area.
 * OnCreateViewHolder builds holders that are never recycled. setData picks the row's look from the
 * entity state and hands the holder to its module through bindViewHolder. The button and the
 * delete area call back into the module through resume, stop and cancel. The adapter-level helpers
 * isAllStop, indexItem and unRegisterTask each walk every item in order.
 */
package com.eldatia.kuaijiltg.app.units.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule;
import com.eldatia.kuaijiltg.app.utils.StringUtils;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeShapeUtils;

public class DownloadListAdapter extends RecyclerArrayAdapter<DownloadModule> {

    public DownloadListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(parent);
        //设置不可复用
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    /**
     * Returns true only if every item's entity state is 2 or 3, so an empty list also counts as
     * all stopped; the first other state, for example 4, returns false.
     */
    public boolean isAllStop() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getEntity().getState() != 2 && getItem(i).getEntity().getState() != 3) {
                return false;
            }
        }
        return true;
    }

    public class ViewHolder extends BaseViewHolder<DownloadModule> {

        @BindView(R.id.iv_status)
        public ImageView ivStatus;
        @BindView(R.id.progress_download)
        public ProgressBar progressDownload;
        @BindView(R.id.tv_download_status)
        public TextView tvDownloadStatus;
        @BindView(R.id.btn_operate)
        public SuperButton btnOperate;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_size)
        public TextView tvSize;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_download_list);
            ButterKnife.bind(this, itemView);
            // Tints layers 0, 1 and 2 of the progress drawable with translucent black, a 0.25
            // transparency variant of the primary color and the full primary color. The cast
            // assumes the bar's progress drawable is a LayerDrawable with at least three layers.
            LayerDrawable ld = (LayerDrawable) progressDownload.getProgressDrawable();
            // Mode SRC replaces the layer's own colors with the filter color.
            ld.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
            ld.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC);
            ld.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            // Forces a redraw so the new tints show immediately.
            progressDownload.invalidate();
        }

        @Override
        public void setData(final DownloadModule data) {
            // The name is only set when data.data is present; otherwise the row keeps whatever
            // text the layout gives it.
            if (data.data != null)
                tvName.setText(data.data.name);
            // The total size is the file size divided by the configured MB factor, formatted with
            // a trailing "M".
            String size = StringUtils.double2String(data.getEntity().getFileSize() / Config.byte_format_mb.doubleValue()) + "M";//总大小
            // The current size is the total scaled by percent/100.0. For example, a 10M file at
            // percent 40 shows 4M, so the row reads "4M/10M". The 100.0 keeps the division in
            // floating point.
            String current = StringUtils.double2String(data.getEntity().getFileSize() / Config.byte_format_mb.doubleValue() * (data.getEntity().getPercent() / 100.0)) + "M";//当前大小
            // States -1, 0 and 2 share one look. Any state not listed falls to default and leaves
            // the views as they are.
            switch (data.getEntity().getState()) {
                case -1:
                case 0:
                case 2:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("暂停下载");
                    tvSize.setText(current + "/" + size);
                    btnOperate.setEnabled(true);
                    btnOperate.setText("继续");
                    btnOperate.setTextColor(Theme.instance().color(R.color.white));
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                    progressDownload.setMax(100);
                    progressDownload.setProgress(data.getEntity().getPercent());
                    break;
                case 3:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("等待下载中");
                    tvSize.setText("");
                    // State 3 disables the button and resets the bar to 0. This state, like state
                    // 5, does not set the text color.
                    btnOperate.setEnabled(false);
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
                    btnOperate.setText("等待");
                    progressDownload.setMax(100);
                    progressDownload.setProgress(0);
                    break;
                case 5:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("准备下载");
                    tvSize.setText(current + "/" + size);
                    btnOperate.setEnabled(false);
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
                    btnOperate.setText("准备");
                    btnOperate.setTextColor(Theme.instance().color(R.color.common999));
                    progressDownload.setMax(100);
                    progressDownload.setProgress(data.getEntity().getPercent());
                    break;
                // States 4 and 6 show the pause icon and the converted speed beside the status
                // text.
                case 4:
                case 6:
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
                    tvDownloadStatus.setText("下载中    " + data.getEntity().getConvertSpeed());
                    tvSize.setText(current + "/" + size);
                    btnOperate.setEnabled(true);
                    btnOperate.setText("暂停");
                    btnOperate.setTextColor(Theme.instance().color(R.color.common999));
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
                    progressDownload.setMax(100);
                    progressDownload.setProgress(data.getEntity().getPercent());
                    break;
                default:
                    break;
            }
            // The module receives this holder here, after the views have been filled for the
            // current state.
            data.bindViewHolder(this);
            btnOperate.setOnClickListener(v -> {
                // The click switches on getTaskState() at the moment of the click, not on the
                // entity state used above. Task state 2 resumes and 4 stops; any other value does
                // nothing.
                switch (data.getTaskState()) {
                    case 2:
                        data.resume();
                        break;
                    case 4:
                        data.stop();
                        break;
                }
            });
            flDelete.setOnClickListener(v -> {
                data.cancel();
            });
        }

        public void remove(DownloadModule data) {
            // The item is found by taskId, and then the whole list is refreshed.
            DownloadListAdapter.this.remove(indexItem(data));
            DownloadListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * A linear search comparing taskId with ==. It returns the first match, or -1 when no item has
     * that id.
     */
    private synchronized int indexItem(DownloadModule data) {
        for (int i = 0; i < getCount(); i++) {
            if (data.taskId == getItem(i).taskId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Calls ariaUnRegister on every module currently in the list.
     */
    public void unRegisterTask() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).ariaUnRegister();
        }
    }
}
