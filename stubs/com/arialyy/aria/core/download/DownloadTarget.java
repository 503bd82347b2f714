// Stand-in for Aria 3.8's download targets (com.arialyy.aria), not served by Maven Central: a new task to create, or
// one task of the app's download queue.
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private String url;
    private String filePath;
    private String extendField;
    private final DownloadEntity entity;

    DownloadTarget(String url) {
        this.url = url;
        this.entity = null;
    }

    DownloadTarget(DownloadEntity entity) {
        this.entity = entity;
    }

    /** The file to download into; an older file there is replaced. */
    public DownloadTarget setFilePath(String filePath, boolean forceDownload) {
        this.filePath = filePath;
        return this;
    }

    public DownloadTarget setExtendField(String extendField) {
        this.extendField = extendField;
        return this;
    }

    /** Adds the task to the queue, which starts it when fewer than two run, and returns its id. */
    public long create() {
        return DownloadQueue.get().create(url, filePath, extendField);
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    public String getExtendField() {
        return entity.extendField;
    }

    public int getTaskState() {
        return entity.state;
    }

    public void stop() {
        DownloadQueue.get().stop(entity);
    }

    public void resume() {
        DownloadQueue.get().resume(entity);
    }

    public void cancel(boolean removeFile) {
        DownloadQueue.get().cancel(entity, removeFile);
    }
}
