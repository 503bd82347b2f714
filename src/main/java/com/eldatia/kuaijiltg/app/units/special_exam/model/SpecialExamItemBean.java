/*
 * Holds one special exam's schedule, result and user progress, and turns them into display
 * strings. start_time and submit_time are seconds since the epoch, compared against
 * System.currentTimeMillis()/1000. A value of 0 means no limit: a submit_time of 0 never ends, and
 * a 0 in either field prints as unlimited in the time range text. buildStatusTips and buildDesc
 * combine isBegin/isEnd with status to pick their labels.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.model;

import android.text.TextUtils;

import com.eldatia.kuaijiltg.app.utils.StringUtils;

public class SpecialExamItemBean {
    public static final int STATUS_UNDO = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_DOING = 2;
    public String intro;
    public String name;
    public String id;
    public String question_number;
    public long start_time;
    public long submit_time;
    public String exercise_time;
    public String exam_id;
    public int status;
    public String ranking;
    public String score;
    public String user_score;
    public boolean bukao;//补考状态
    public String qv_no;
    public int answer_number;
    public int answer_time;
    public boolean isBegin() {
        // A start_time of 0 or any past second counts as begun.
        return (start_time - (System.currentTimeMillis()/1000))<=0;
    }

    public boolean isEnd() {
        // A submit_time of 0 means no deadline, so the exam never ends.
        if(submit_time==0) return false;
        return (submit_time - (System.currentTimeMillis()/1000))<=0;
    }

    public long getSurplusTime() {
        // Milliseconds left until submit_time, clamped to 0 once it has passed; with submit_time 0
        // this is always 0.
        long resultDays=submit_time*1000 - System.currentTimeMillis();
        return resultDays <= 0 ? 0 : resultDays;
    }

    public int examCutdownDays() {
        long resultDays=start_time*1000 - System.currentTimeMillis();
        // Whole days until the start, rounded down: less than one day gives 0, and 36 hours gives
        // 1.
        if(resultDays<24*60*60*1000) {
            return 0;
        } else {
            return (int)(resultDays/(24*60*60*1000));
        }
    }

    public long examCutdownTimes() {

        // Milliseconds until the start; negative once it has begun.
        return start_time*1000 - System.currentTimeMillis();
    }

    public String buildStatusTips() {
        if(isEnd()) {
            return "已结束";
        } else if (!isBegin()) {
            return "未开始";
        } else {
            return "已开始";
        }
    }

    public String buildDesc() {
        switch (status) {
            case STATUS_UNDO:
                return "共" + question_number + "题  |  " + exercise_time + "分钟";
            case STATUS_DOING:
                // An unfinished attempt before the end shows the unfinished tip; after the end it
                // falls through to the finished case and shows the score.
                if(!isEnd())
                return "上次测验未完成";
            case STATUS_FINISHED:
                // A ranking of "0" or an empty ranking shows as not yet ranked.
                return "得分：" + user_score + "    排名：" + (!TextUtils.equals(ranking, "0") && !TextUtils.isEmpty(ranking)? ranking : "暂未排名");
        }
        // Reached only for a status outside the three constants.
        return "共" + question_number + "题  |  " + exercise_time + "分钟";
    }
    public String buildTimeStatus() {
        if(isEnd()) {
            return "已结束";
        }else if(this.start_time==0&&this.submit_time==0){
            return "不限时";
        } else {
            String s = "";
            if(this.start_time==0){
                s += "不限时";
            }else{
                s += StringUtils.conversionTime(this.start_time*1000, "yyyy-MM-dd HH:mm");
            }
            if(this.submit_time==0){
                return s + " ~ " + "不限时";
            }else{
                return s + " ~ " + StringUtils.conversionTime(this.submit_time*1000, "yyyy-MM-dd HH:mm");
            }
        }
    }
    /**
     * Same range text as buildTimeStatus, but without the ended check, so a past exam still shows
     * its dates.
     */
    public String buildExamTime(){
        if(this.start_time==0&&this.submit_time==0){
            return "不限时";
        } else {
            String s = "";
            if(this.start_time==0){
                s += "不限时";
            }else{
                s += StringUtils.conversionTime(this.start_time*1000, "yyyy-MM-dd HH:mm");
            }
            if(this.submit_time==0){
                return s + " ~ " + "不限时";
            }else{
                return s + " ~ " + StringUtils.conversionTime(this.submit_time*1000, "yyyy-MM-dd HH:mm");
            }
        }
    }

}
