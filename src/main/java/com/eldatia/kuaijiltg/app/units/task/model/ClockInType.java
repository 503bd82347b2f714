/*
 * Describes a kind of clock-in attachment as a key, an icon resource and a display label. create
 * returns photo, video and audio in that order.
 */
package com.eldatia.kuaijiltg.app.units.task.model;

import com.eldatia.kuaijiltg.app.R;

import java.util.ArrayList;
import java.util.List;

public class ClockInType {

    public String key;
    public int iconResId;
    public String value;

    public ClockInType(String key, int iconResId, String value) {
        this.key = key;
        this.iconResId = iconResId;
        this.value = value;
    }

    /**
     * Each call builds a new ArrayList, so a caller can change its copy without affecting other
     * callers.
     */
    public static List<ClockInType> create() {
        List<ClockInType> result = new ArrayList<>();
        result.add(new ClockInType("photo", R.drawable.ic_task_publish_photo, "图片"));
        result.add(new ClockInType("video", R.drawable.ic_task_publish_video, "视频"));
        result.add(new ClockInType("audio", R.drawable.ic_task_publish_audio, "音频"));
        return result;
    }

}
