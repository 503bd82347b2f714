/*
 * Holds one exercise-paper configuration: cover text, body display flags, the submit payload, the
 * current action, the question groups and a list of menus. toJson serializes it with fastjson, and
 * the menus are split into folded and unfolded lists or searched for the timer. Each Menu keeps
 * its settings as a JSON text in params and reads timer values from it by key. Menus also open the
 * draft, answer-sheet, rest and more popups through XPopup. The exercise font scale is kept in
 * shared preferences under one key used by both its getter and setter.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lxj.xpopup.XPopup;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.DraftDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.MoreDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.RestDialog;
import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.SheetDialog;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper;
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView;

import java.util.ArrayList;
import java.util.List;

public class TPConfig {

    /**
     * 作答操作
     */
    public static final int COMMIT_UNDO = 0;
    public static final int COMMIT_DO = 1;

    /**
     * 当前题目操作
     */
    public static final String ACTION_ANALYZE = "analyze";
    public static final String ACTION_NEXT = "next";

    /**
     * 试卷类型
     */
    public static final String TYPE_WRONG = "wrong";
    public static final String TYPE_POINT = "point";
    public static final String TYPE_QV = "qv";
    public static final String TYPE_EXAM = "exam";
    public static final String TYPE_ANALYSIS = "analysis";
    public static final String TYPE_FAVORITE = "favorite";
    public static final String TYPE_NOTE = "note";
    public static final String TYPE_SPECIAL = "special";    //专项训练


    public Cover cover;

    public Body body;

    /**
     * Starts at COMMIT_DO (1); COMMIT_UNDO (0) is the only other value defined here.
     */
    public int commit = COMMIT_DO;

    public Submit submit;

    public String action;

    public List<TQuestionGroup> questionGroups;

    public List<Menu> menus;

    /**
     * 转换成submit json
     * @return
     */
    public String toJson() {
        // IgnoreNonFieldGetter makes fastjson skip getters with no backing field, such as
        // getFlodMenus and getTimerMenu, so only real fields are written; Menu.timer is also left
        // out by its own annotation.
        return JSON.toJSONString(this, SerializerFeature.IgnoreNonFieldGetter);
    }

    /**
     * 菜单（折叠）
     * @return
     */
    public List<Menu> getFlodMenus() {
        // Builds a new list on each call in the menus' order; null or empty menus give an empty
        // list, never null.
        List<Menu> flodMenus = new ArrayList<>();
        if (menus != null && menus.size() > 0) {
            for (Menu menu : menus) {
                if (!menu.unflod) {
                    flodMenus.add(menu);
                }
            }
        }
        return flodMenus;
    }

    /**
     * 菜单（非折叠）
     * @return
     */
    public List<Menu> getUnflodMenus() {
        // Uses the negated test of getFlodMenus, so each menu lands in exactly one of the two
        // lists.
        List<Menu> unFlodMenus = new ArrayList<>();
        if (menus != null && menus.size() > 0) {
            for (Menu menu : menus) {
                if (menu.unflod) {
                    unFlodMenus.add(menu);
                }
            }
        }
        return unFlodMenus;
    }

    public Menu getTimerMenu() {
        if (menus != null && menus.size() > 0) {
            for (Menu menu : menus) {
                // Returns the first menu whose type is "timer"; every menu checked before that
                // match needs a non-null type, or equals throws.
                if (menu.type.equals(Menu.TIMER)) {
                    return menu;
                }
            }
        }
        // Null means no timer menu exists, so callers must check before using it.
        return null;
    }



    public static class Submit {

        public static final int SUBMIT = 1;

        public String id;

        public String no;

        public String type;

        public String mode;

        public String item_no;

        public String score;

        public int status;

        public String answer_time;

        public String consolidate;

        public JSONObject favorite;

        public JSONArray answer;

    }

    public static class Body {

        /**
         * 是否展示标题
         */
        public boolean info;

        public String title;

        /**
         * 定位题目
         */
        public TQuestion locationQuestion;

        /**
         * 是否查看统计
         */
        public boolean statistics;

        /**
         * 是否显示笔记
         */
        public boolean note;

        /**
         * 是否可以解析
         */
        public boolean analyze;

    }

    public static class Cover {

        public String title;

        public String des;

        public String mem;

    }

    public static class Menu {

        /**
         * 草稿纸
         */
        public static final String DEAFT = "deaft";

        /**
         * 定时器
         */
        public static final String TIMER = "timer";

        /**
         * 定时器（累加）
         */
        public static final String TIMER_UP = "up";

        /**
         * 定时器（倒计时）
         */
        public static final String TIMER_DOWN = "down";

        /**
         * 主题
         */
        public static final String THEME = "theme";

        /**
         * 字体
         */
        public static final String FONT = "font";

        /**
         * 答题卡
         */
        public static final String SHEET = "sheet";

        /**
         * 收藏（当前题目操作）
         */
        public static final String COLLECT = "collect";

        /**
         * 分享（当前题目操作）
         */
        public static final String SHARE = "share";

        /**
         * 更多（当前题目操作）
         */
        public static final String MORE = "more";




        /**
         * 字体一级
         */
        public static final float FONT_SCALE_1 = 1.0f;

        /**
         * 字体二级
         */
        public static final float FONT_SCALE_2 = 1.2f;

        /**
         * 字体三级
         */
        public static final float FONT_SCALE_3 = 1.4f;

        /**
         * 字体缩放比
         */
        public static float getFontScale(Context context) {
            // Reads the stored scale, falling back to FONT_SCALE_1 (1.0) when nothing has been
            // saved yet; the float cast expects a value written by setFontScale.
            return (float)new SharedPreferencesHelper(context).getSharedPreference("exercise_font_scale", Menu.FONT_SCALE_1);
        }

        /**
         * 修改缩放比
         * @param context
         */
        public static void setFontScale(Context context, float scale) {
            // Writes to the same key getFontScale reads, so after setFontScale(context,
            // FONT_SCALE_2) later reads return 1.2.
            new SharedPreferencesHelper(context).put("exercise_font_scale", scale);
        }

        /**
         * 菜单类型
         */
        public String type;

        /**
         * 是否展开按钮
         */
        public boolean unflod;

        /**
         * 菜单绑定参数（可选）
         */
        public Object params;

        //region 定时器类型
        public String getTimerType() {
            // An empty text gives an empty type without parsing; otherwise the "type" value is
            // taken from the JSON.
            if (TextUtils.isEmpty(params.toString())) {
                return "";
            }
            return JsonUtil.getJsonData(params.toString(), "type");
        }

        //响应时间：定时器设置显示时间
        public long getTimerDate() {
            if (TextUtils.isEmpty(params.toString())) {
                return 0;
            }
            // Non-empty params must hold a "time" value that parses as a long, or parseLong throws
            // NumberFormatException.
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "time"));
        }

        //提交的数据：定时器（自动提交）
        public long getSubmitTimerDate() {
            if (TextUtils.isEmpty(params.toString())) {
                return 0;
            }
            // Same rule as getTimerDate, but for the "submit_time" key; empty params give 0.
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "submit_time"));
        }

        //剩余数据（还有多少秒）
        public long getSurplusDate() {
            if (TextUtils.isEmpty(params.toString())) {
                return 0;
            }
            // Same rule again for "surplus_time"; empty params give 0.
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "surplus_time"));
        }

        //修改提交数据(+1秒)
        public void addSubmitTimerDate() {
            // Adds 1000 with no empty check, so params must already hold a numeric submit_time; a
            // value of 5000 becomes 6000.
            long time = Long.parseLong(JsonUtil.getJsonData(params.toString(), "submit_time")) + 1000;
            // params is replaced by the rewritten text, so later getters see the new submit_time.
            params = JsonUtil.replaceValue(params.toString(), "submit_time", time);
        }
        //endregion

        //响应时间：定时器可以暂停（针对定时器，倒计时不一定有这个属性）
        public boolean getTimerCanPause() {
            if (TextUtils.isEmpty(params.toString())) {
                return false;
            }
            // Boolean.TRUE.equals turns a missing or null "pause" into false, so only an explicit
            // true allows pausing.
            return Boolean.TRUE.equals(JSON.parseObject(params.toString()).getBoolean("pause"));
        }

        /**
         * Left out of serialization; while it is null, doTimer does nothing.
         */
        @JSONField(serialize = false)
        public TimeRunTextView timer;


        //region 弹窗逻辑
        /**
         * 草稿纸
         */
        public void doDraft(Context context, DraftDialog dialog) {
            // hasShadowBg(false) shows the popup without dimming the screen behind it.
            new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .asCustom(dialog).show();
        }

        /**
         * 答题卡
         */
        public void doSheet(Context context, String mode, List<TQuestionGroup> questionGroups, SheetDialog.OnOperateListener listener) {
            // Creates a fresh SheetDialog on each call, bound to the given mode, groups and
            // listener.
            new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .asCustom(new SheetDialog(context, mode)
                            .bindData(questionGroups)
                            .setOnOperateListener(listener))
                    .show();
        }

        /**
         * 定时器
         */
        public void doTimer(Context context, String text) {
            // Acts only when a timer view is attached and params allow pausing; otherwise the
            // click is ignored.
            if (timer != null && getTimerCanPause()) {
                //暂停面板
                timer.pause();
                //弹出暂停框
                RestDialog restDialog = new RestDialog(context);
                restDialog.setDesc(text);
                // Restarts the timer when the rest dialog closes, so each pause here is paired
                // with a resume.
                restDialog.setDismissListener(dialog -> timer.start());
                restDialog.show();
            }
        }

        /**
         * 更多
         */
        public void doMore(Context context, Object viewModel, View view, TPConfig config, MoreDialog.OnItemClickListener listener) {
            //弹窗
            MoreDialog moreDialog = new MoreDialog(context);
            // Menus and the question are bound before the popup is built, so the dialog has its
            // data when it first shows.
            moreDialog.bindMenus(config)
                    .bindQuestion(viewModel)
                    .setOnItemClickListener(listener);
            // Anchors the popup to the clicked view and shifts it 10 dp sideways, converted to
            // pixels for the current screen.
            new XPopup.Builder(context)
                    .atView(view)
                    .offsetX(DisplayUtil.dip2px(context, 10))
                    .hasShadowBg(false)
                    .asCustom(moreDialog).show();
        }
        //endregion

    }


}
