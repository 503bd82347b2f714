/*
 * Describes a popup dialog made of image-and-command content, with an id, a title, a start and end
 * time and a frequency string; the FREQ constants are the frequency values the dialog's own
 * comments define.
 */
package com.eldatia.kuaijiltg.app.model;

import java.util.List;

public class LifeDialogBean {
    public static final String FREQ_ONCE = "once";    // 使用弹窗时仅弹一次
    public static final String FREQ_1D = "1d";      // 限制一天显示弹窗一次
    public static final String FREQ_2D = "2d";      // 限制二天显示弹窗一次
    public static final String FREQ_3D = "3d";      // 限制三天显示弹窗一次
    public static final String FREQ_REBOOT = "reboot";  // 每次重启都显示

    public String id;
    public String title;
    public List<Content> content;
    public String freq;
    public int starttime;
    public int endtime;

    public int indexid;
    public int lastTime;

    public static class Content {
        public String img;
        public String cmd;
    }
}
