// Stand-in for Aria 3.8's download task (com.arialyy.aria), not served by Maven Central: what a listener is told of a
// task, read from its entity at the time of the call.
package com.arialyy.aria.core.task;

import com.arialyy.aria.core.download.DownloadEntity;

public class DownloadTask {
    private final DownloadEntity entity;

    public DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public String getExtendField() {
        return entity.extendField;
    }

    public long getFileSize() {
        return entity.getFileSize();
    }

    public int getPercent() {
        return entity.getPercent();
    }

    public String getConvertSpeed() {
        return entity.getConvertSpeed();
    }
}
