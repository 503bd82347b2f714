/*
 * Wraps the Aria download library for cached videos. The shared instance from getInstance creates
 * tasks and lists or deletes them. Per-task instances built by getAllNotCompleteTask hold a task
 * id, the VCacheBean read back from that task, and a list row. At creation a task's VCacheBean is
 * written as JSON into its extend field, and every lookup parses that field back. Each constructed
 * instance registers with Aria, so it receives events for all tasks. Its callbacks keep only
 * events whose bean matches its own productNo, no and type, then repaint the bound row.
 */
package com.eldatia.kuaijiltg.app.units.download.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.orhanobut.logger.Logger;
import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.units.download.adapter.DownloadListAdapter;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.StringUtils;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载器
 */
public class DownloadModule {

    /**
     * Lazily created shared module, used for creating and querying tasks rather than for a single
     * task's row.
     */
    private static DownloadModule instance;

    public DownloadModule() {
        // Registering routes Aria's events to this object's @Download methods. Every instance
        // registers, including each one made in getAllNotCompleteTask, and ariaUnRegister undoes
        // it.
        Aria.download(this).register();
    }

    /**
     * Synchronized so two threads cannot both see null and construct, and register, two shared
     * instances.
     */
    public static synchronized DownloadModule getInstance() {
        if (instance == null) {
            instance = new DownloadModule();
        }
        return instance;
    }

    /**
     * Aria entity id. getEntity, bindCacheData, stop, cancel, getTaskState and resume all load the
     * task by this value.
     */
    public long taskId;

    /**
     * Parsed from the task's extend field by bindCacheData. isNowTask compares events against it,
     * and onTaskComplete shows its name.
     */
    public VCacheBean data;

    /**
     * Excluded from fastjson serialization so the view row is not written out with the module.
     */
    @JSONField(serialize = false)
    public DownloadListAdapter.ViewHolder viewHolder;

    public DownloadEntity getEntity() {
        return Aria.download(this).load(taskId).getEntity();
    }

    /**
     * 获取所有未下载完成的task
     */
    public List<DownloadModule> getAllNotCompleteTask() {

        List<DownloadModule> modules = new ArrayList<>();

        // When Aria returns null, an empty list is returned rather than null.
        List<DownloadEntity> entities = Aria.download(this).getAllNotCompleteTask();
        if (entities == null) {
            return modules;
        }

        for (DownloadEntity entity : entities) {
            // Each new module registers in its constructor, so every returned module hears all
            // task events and filters them itself.
            DownloadModule module = new DownloadModule();
            module.taskId = entity.getId();
            // Must follow the taskId assignment, because bindCacheData loads the task by taskId.
            module.bindCacheData();
            modules.add(module);
        }

        return modules;
    }

    /***
     * 获取全部任务
     */
    public List<VCacheBean> getAllTask2VCache() {
        List<VCacheBean> VCacheBeans = new ArrayList<>();
        List<DownloadEntity> entities = Aria.download(this).getTaskList();
        if (entities == null) {
            return VCacheBeans;
        }

        for (DownloadEntity entity : entities) {
            // Each entity's extend field holds the JSON written in download(), so the list follows
            // Aria's task order with one bean per task.
            VCacheBeans.add(JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class));
        }

        return VCacheBeans;
    }

    /**
     * getAllCompleteTask2VCache 获取已完成的任务
     */
    public List<VCacheBean> getAllCompleteTask2VCache() {
        List<VCacheBean> VCacheBeans = new ArrayList<>();
        List<DownloadEntity> entities = Aria.download(this).getAllCompleteTask();
        if (entities == null) {
            return VCacheBeans;
        }

        for (DownloadEntity entity : entities) {
            VCacheBeans.add(JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class));
        }

        return VCacheBeans;
    }

    /**
     * getAllCompleteTask
     * 获取已下载完成的已完成任务
     */
    public List<DownloadEntity> getAllCompleteTask() {
        return Aria.download(this).getAllCompleteTask();
    }

    /**
     * resumeAllTask 恢复所有任务
     */
    public void resumeAllTask() {
        Aria.download(this).resumeAllTask();
    }

    /**
     * 删除全部任务
     */
    public void removeAllTask() {
        Aria.download(this).removeAllTask(true);
    }

    /**
     * 删除指定产品的全部已完成缓存
     *
     * @param productNo 产品编号
     */
    public void removeAllCompleteTask2Product(String productNo) {

        List<DownloadEntity> entities = Aria.download(this).getAllCompleteTask();
        if (entities == null) {
            return;
        }
        for (DownloadEntity entity : entities) {
            VCacheBean VCacheBean = JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class);
            // TextUtils.equals treats two nulls as equal, so a null productNo matches entries
            // whose productNo is also null.
            if (TextUtils.equals(VCacheBean.productNo, productNo)) {
                // The true argument asks Aria to remove the downloaded file as well as the task
                // record.
                Aria.download(this).load(entity.getId()).cancel(true);
            }
        }
    }

    /**
     * 删除指定的已完成任务
     *
     * @param VCacheBean 要删除的任务
     */
    public void remove(VCacheBean VCacheBean) {

        List<DownloadEntity> entities = Aria.download(this).getAllCompleteTask();
        if (entities == null) {
            return;
        }
        for (DownloadEntity entity : entities) {

            VCacheBean temp = JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class);
            // Uses the same productNo, no and type triple as isNowTask. Every completed task that
            // matches is cancelled, not only the first one.
            if (TextUtils.equals(temp.productNo, VCacheBean.productNo) &&
                    TextUtils.equals(temp.no, VCacheBean.no) && TextUtils.equals(temp.type, VCacheBean.type)) {
                Aria.download(this).load(entity.getId()).cancel(true);
            }
        }
    }

    /**
     * stopAllTask
     * 停止所有下载任务
     */
    public void stopAllTask() {
        Aria.download(this).stopAllTask();
    }

    /**
     * download 创建下载任务
     *
     * @param data VCacheBean
     */
    public void download(VCacheBean data) {

        Aria.download(this)
                .load(data.url)
                .setFilePath(data.getCachePath(), true)
                .setExtendField(JSON.toJSONString(data, SerializerFeature.IgnoreNonFieldGetter))
                .create();

        // This resumes every stopped task, not only the one just created.
        resumeAllTask();

        // Logs only productNo and no under the download root, while the real folder from
        // getCacheFolder also includes type.
        Logger.d(Config.VIDEO_DOWNLOAD_PATH + data.productNo + "/" + data.no);
    }

    /**
     * bindViewHolder 绑定ViewHolder
     *
     * @param viewHolder ViewHolder
     */
    public void bindViewHolder(DownloadListAdapter.ViewHolder viewHolder) {
        // While no holder is bound, every event callback returns without doing anything.
        this.viewHolder = viewHolder;
    }

    /**
     * ariaUnRegister 取消Aria注册
     */
    public void ariaUnRegister() {
        Aria.download(this).unRegister();
    }

    /**
     * bindCacheData 从任务扩展字段解析缓存数据
     */
    public void bindCacheData() {
        data = JsonUtil.toJSONObject(Aria.download(this).load(taskId).getExtendField(), VCacheBean.class);
    }

    /**
     * stop 停止当前下载任务
     */
    public void stop() {
        Aria.download(this).load(taskId).stop();
    }

    /**
     * cancel 取消当前任务
     */
    public void cancel() {
        Aria.download(this).load(taskId).cancel(true);
        // Removes this module's row through the bound holder after Aria drops the task and file.
        viewHolder.remove(this);
    }

    /**
     * getTaskState
     *
     * @return 获取下载状态
     */
    public int getTaskState() {
        return Aria.download(this).load(taskId).getTaskState();
    }

    /**
     * resume 恢复任务
     */
    public void resume() {
        Aria.download(this).load(taskId).resume();
    }

    /**
     * isNowTask 判断是否是当前任务
     *
     * @param task Task
     * @return 是否是自己的任务
     */
    private boolean isNowTask(DownloadTask task) {
        // Identifies the event's task by its extend field. If parsing yields null, the task is
        // treated as not ours.
        VCacheBean data = JsonUtil.toJSONObject(task.getExtendField(), VCacheBean.class);
        if (data == null) {
            return false;
        }
        // Two beans are the same task only when productNo, no and type all match. Url, name and
        // group are not compared.
        return TextUtils.equals(data.productNo, this.data.productNo) &&
                TextUtils.equals(data.no, this.data.no) &&
                TextUtils.equals(data.type, this.data.type);
    }

    @Download.onWait
    public void onWait(DownloadTask task) {
        // Every registered module receives every task's events, so an unbound module ignores them
        // and isNowTask drops events for other tasks.
        if (viewHolder == null) {
            return;
        }
        if (!isNowTask(task)) {
            return;
        }

        // A waiting task shows the download icon, an empty size, a disabled "wait" button and zero
        // progress.
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("等待下载中");
        viewHolder.tvSize.setText("");
        viewHolder.btnOperate.setEnabled(false);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
        viewHolder.btnOperate.setText("等待");
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(0);
    }

    @SuppressLint("SetTextI18n")
    @Download.onPre
    public void onPre(DownloadTask task) {
        if (viewHolder == null) {
            return;
        }

        if (!isNowTask(task)) {
            return;
        }

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("准备下载");
        // The total is fileSize scaled by Config.byte_format_mb, and the done size is derived from
        // percent rather than from the bytes received. For example, a 50 M total at 40 percent
        // shows "20M/50M". Dividing by 100.0 keeps the ratio fractional, whereas integer division
        // would give 0 below 100 percent.
        String all_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String done_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent() / 100.0)) + "M";
        viewHolder.tvSize.setText(done_size + "/" + all_size);
        viewHolder.btnOperate.setEnabled(false);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
        viewHolder.btnOperate.setText("准备");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        if (viewHolder == null) {
            return;
        }

        if (!isNowTask(task)) {
            return;
        }
        // While the task is active, the row shows the pause icon and an enabled "pause" button, so
        // the user can stop the task.
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
        viewHolder.tvDownloadStatus.setText("开始下载");
        String all_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String done_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent() / 100.0)) + "M";
        viewHolder.tvSize.setText(done_size + "/" + all_size);
        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.btnOperate.setText("暂停");
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        if (viewHolder == null) {
            return;
        }

        if (!isNowTask(task)) {
            return;
        }

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
        // Appends Aria's formatted current speed after the status text.
        viewHolder.tvDownloadStatus.setText("下载中    " + task.getConvertSpeed());
        String all_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String done_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent() / 100.0)) + "M";
        viewHolder.tvSize.setText(done_size + "/" + all_size);
        viewHolder.btnOperate.setEnabled(true);

        viewHolder.btnOperate.setText("暂停");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        if (viewHolder == null) {
            return;
        }

        if (!isNowTask(task)) {
            return;
        }
        // Unregistering first means this instance gets no more events once its row is removed.
        ariaUnRegister();
        viewHolder.remove(this);

        // Uses the name from the bean bound by bindCacheData.
        Alert.open(data.name + " 已缓存完成");
    }

    /**
     * Resume, cancel and failure events leave the row unchanged.
     */
    @Download.onTaskResume
    public void onTaskResume(DownloadTask task) {

    }

    @Download.onTaskCancel
    public void onTaskCancel(DownloadTask task) {
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {

    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {
        if (viewHolder == null) {
            return;
        }

        if (!isNowTask(task)) {
            return;
        }

        // A stopped task shows the download icon and an enabled, primary-coloured "continue"
        // button, keeping its current size and progress.
        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("暂停下载");
        String all_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String done_size = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue() * (task.getPercent() / 100.0)) + "M";
        viewHolder.tvSize.setText(done_size + "/" + all_size);
        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setText("继续");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.white));
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

}
