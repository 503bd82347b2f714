// Stand-in for Aria 3.8's download record (com.arialyy.aria), not served by Maven Central: one task as the download
// queue keeps it, with Aria's state numbers.
package com.arialyy.aria.core.download;

import java.util.Locale;

public class DownloadEntity {
    public static final int STATE_OTHER = -1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_WAIT = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_PRE = 5;
    public static final int STATE_CANCEL = 7;

    public long id;
    public String url;
    public String filePath;
    public String extendField;
    public long fileSize;
    public long currentProgress;
    public int state = STATE_OTHER;
    /** Bytes a second over the last report. */
    public transient long speed;
    /** Counts the starts, stops and cancels: a download goes on only while it is the latest start. */
    transient int run;

    public long getId() {
        return id;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPercent() {
        return fileSize <= 0 ? 0 : (int) (currentProgress * 100 / fileSize);
    }

    public int getState() {
        return state;
    }

    public String getConvertSpeed() {
        return speed >= 1024 * 1024 ? String.format(Locale.US, "%.2fmb/s", speed / 1048576.0)
                : String.format(Locale.US, "%.2fkb/s", speed / 1024.0);
    }

    boolean isActive() {
        return state == STATE_PRE || state == STATE_RUNNING;
    }
}
