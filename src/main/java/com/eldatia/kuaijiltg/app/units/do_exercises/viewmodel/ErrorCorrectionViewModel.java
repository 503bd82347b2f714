/*
 * Loads the error-correction screen's title and its list of options from Pdu.dp entries when load
 * runs. The options JSON is parsed into Option objects, each holding a key, display text and check
 * flag.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class ErrorCorrectionViewModel extends ApiStructure {

    /**
     * Stays null, together with options, until load has run.
     */
    public String title;
    public List<Option> options;

    @Override
    public void load() {
        title = Pdu.dp.get("u.do_exercises.correct.topbar.title");
        options = JsonUtil.toJSONArray(Pdu.dp.get("u.do_exercises.correct.options"), Option.class);
    }

    public static class Option {
        public String key;
        public String text;
        public boolean check;
    }
}
