// Stand-in for Aria 3.8's download receiver (com.arialyy.aria), not served by Maven Central: what `Aria.download(obj)`
// offers obj over the app's download queue.
package com.arialyy.aria.core.download;

import java.util.List;

public class DownloadReceiver {
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /** Reports the queue's changes to obj through its listener proxy. */
    public void register() {
        DownloadQueue.get().register(obj);
    }

    public void unRegister() {
        DownloadQueue.get().unRegister(obj);
    }

    /** A new task for this URL, made by the target's create(). */
    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    public DownloadTarget load(long taskId) {
        return new DownloadTarget(DownloadQueue.get().find(taskId));
    }

    public List<DownloadEntity> getTaskList() {
        return DownloadQueue.get().tasks(null);
    }

    public List<DownloadEntity> getAllCompleteTask() {
        return DownloadQueue.get().tasks(true);
    }

    public List<DownloadEntity> getAllNotCompleteTask() {
        return DownloadQueue.get().tasks(false);
    }

    public void resumeAllTask() {
        for (DownloadEntity entity : getAllNotCompleteTask()) DownloadQueue.get().resume(entity);
    }

    public void stopAllTask() {
        for (DownloadEntity entity : getAllNotCompleteTask()) DownloadQueue.get().stop(entity);
    }

    public void removeAllTask(boolean removeFile) {
        for (DownloadEntity entity : getTaskList()) DownloadQueue.get().cancel(entity, removeFile);
    }
}
