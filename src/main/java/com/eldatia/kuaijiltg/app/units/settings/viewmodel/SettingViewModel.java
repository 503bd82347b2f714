/*
 * Loads the settings page title and its rows of buttons, parsing the rows from a JSON array in
 * config into LineButton objects.
 */
package com.eldatia.kuaijiltg.app.units.settings.viewmodel;

import androidx.annotation.StringDef;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SettingViewModel extends ApiStructure {
    public String title;
    public List<LineButton> buttons;

    @Override
    public void load() {
        title = Pdu.dp.get("u.settings.topbar.title");
        buttons = JSON.parseArray(Pdu.dp.get("u.settings.main"), LineButton.class);
    }

    /**
     * One settings row, where type is expected to hold one of the four string constants below. The
     * Type annotation lets lint flag other literals.
     */
    public static class LineButton implements Serializable {
        public String name;
        public String type;
        public String cmd;

        /**
         * SOURCE retention drops the annotation after compiling, so it never checks type values at
         * runtime.
         */
        @StringDef({PASSWORD, FEEDBACK, UPGRADE,WEBVIEW})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        public static final String PASSWORD = "password";
        public static final String FEEDBACK = "feedback";
        public static final String UPGRADE = "upgrade";
        public static final String WEBVIEW = "webview";
    }
}
