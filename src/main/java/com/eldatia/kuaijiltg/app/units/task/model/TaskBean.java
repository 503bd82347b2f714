/*
 * Holds a clock-in task's fields as strings and derives from them a per-day schedule and display
 * texts. buildSchedules must run after starttime and endtime are set; it fills schedules, which
 * todaySchedule and the adapter then read. Schedule checks its date against the current clock on
 * every call, so its today, past and future answers change as time passes.
 */
package com.eldatia.kuaijiltg.app.units.task.model;

import android.text.TextUtils;
import android.util.Log;

import com.eldatia.kuaijiltg.app.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Serializable {

    public String type = "";
    public String id;
    public String title;
    public String starttime;
    public String endtime;
    public String freq;
    public String summary;
    public String retroactive;//是否允许补卡(1:允许补卡)
    public List<Schedule> schedules = new ArrayList<>();

    /**
     * Clearing first means a repeat call rebuilds the list instead of appending to it. If either
     * date converts to 0, the list stays empty. Otherwise it steps exactly one day at a time from
     * the start and includes the end when a step lands on it: start and end three days apart give
     * four entries, and an end before the start gives none.
     */
    public void buildSchedules(){
        schedules.clear();
        long sTime = StringUtils.conversionTime(starttime, "yyyy-MM-dd");
        long eTime = StringUtils.conversionTime(endtime, "yyyy-MM-dd");
        if (sTime == 0 || eTime == 0) return;
        while (sTime <= eTime) {
            Schedule schedule = new Schedule(sTime);
            Log.d("loper7", schedule.year+"-"+schedule.month+"-"+schedule.day+"->isToday:"+schedule.isToday());
            schedules.add(schedule);
            // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day, computed in long arithmetic because
            // of the L suffix.
            sTime = (sTime + 24 * 60 * 60 * 1000L);
        }
    }

    //根据类型创建对应的按钮标题
    public String buildBtnText() {
        // type starts as an empty string, which falls to the default empty label. A null type
        // would make this switch throw NullPointerException.
        switch (type) {
            case "doing":
                return "去打卡";
            case "waiting":
                return "加入打卡";
            case "done":
                return "已完成";
            default:
                return "";
        }
    }

    //任务起止时间
    public String buildInCome() {
        return starttime
                + " 至 "
                + endtime;
    }

    //补卡提示
    public String buildMakeUpTips() {
        // Only the exact string "1" reads as allowed; null or any other value shows not allowed.
        return "是否补卡："
                + (TextUtils.equals(retroactive, "1") ? "允许补卡" : "不允许补卡");

    }

    //任务内容
    public String buildContent() {
        return "任务内容：" + summary;
    }

    //打卡次数
    public String buildFrequency() {
        return "打卡次数：" + freq + "次";
    }

    /**
     * 获取今天的日历
     */
    public Schedule todaySchedule(){
        // Returns the first entry dated today, or null when the range misses today or
        // buildSchedules has not run.
        for (Schedule schedule : schedules){
            if (schedule.isToday()){
                return schedule;
            }
        }
        return null;
    }

    public static class Schedule {
        public long millisecond;
        public int year;
        public int month;
        public int day;
        public boolean clock;

        /**
         * Year, month and day are parsed back out of the yyyy-MM-dd text of millisecond. parseInt
         * throws if that text does not split into three numbers.
         */
        public Schedule(Long millisecond) {
            this.millisecond = millisecond;
            String time = StringUtils.conversionTime(millisecond.longValue(), "yyyy-MM-dd");
            this.year = Integer.parseInt(time.split("-")[0]);
            this.month = Integer.parseInt(time.split("-")[1]);
            this.day = Integer.parseInt(time.split("-")[2]);
        }

        //是否是今天
        public boolean isToday() {
            // Compares date fields instead of milliseconds, so any moment of the same day counts
            // as today.
            String time = StringUtils.conversionTime(System.currentTimeMillis(), "yyyy-MM-dd");
            int year = Integer.parseInt(time.split("-")[0]);
            int month = Integer.parseInt(time.split("-")[1]);
            int day = Integer.parseInt(time.split("-")[2]);
            return this.year == year
                    && this.month == month
                    && this.day == day;
        }

        //是否過去
        public boolean isBefore() {
            // Today is excluded, so an entry from earlier today is not past. For today's entry,
            // isBefore and isAfter are both false.
            return millisecond < System.currentTimeMillis()
                    && !isToday();
        }

        //是否未來
        public boolean isAfter() {
            return millisecond > System.currentTimeMillis()
                    && !isToday();
        }

        //根據是否打卡，時間狀態創建提示
        public String buildClockTips() {
            // A clocked day wins over its time status. Otherwise a past day gives 未打卡, and today
            // or a future day gives 待打卡.
            if (clock) return "已打卡";
            if (isBefore()) return "未打卡";
            return "待打卡";
        }
    }

}
