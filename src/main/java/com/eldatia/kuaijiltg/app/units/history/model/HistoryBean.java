/*
 * Models history entries split into week and other lists, each pointing at a typed source.
 * typeName maps an entry's type to a display label, and itemDesc builds a summary line from its
 * source. For practice sources, buildDesc first reloads the exercise, wrong and consolidate
 * counters from the Pdu store, keyed by product and source numbers, then formats them.
 */
package com.eldatia.kuaijiltg.app.units.history.model;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class HistoryBean {
    public List<Item> week;
    public List<Item> other;

    public static class Item {
        public String no;
        public String name;
        public String type;
        public String item_no;
        public Source source;

        public String typeName() {
            // A null type throws here, since a switch on a null string fails.
            switch (type) {
                case "course":
                    return "课程";
                case "question_set":
                    return "题集";
            }
            return "";
        }

        public String itemDesc() {
            switch (source.type) {
                case "vod":
                case "voice":
                    return source.time + "    " + source.progress;
                case "practice":
                    // The item's own no is used as the product number for the progress lookup.
                    return source.buildDesc(no);
                case "exam":
                case "live":
                    return "";
            }
            return "";
        }
    }

    public static class Source {
        public String no;
        public String type;
        public String name;

        public String time;
        public String progress;

        public String question_number;
        public int exercise;
        public int wrong;
        public int consolidate;

        /**
         * Counters are reset first, so a missing or unreadable record leaves all three at zero. It
         * writes to the passed source, which buildDesc passes as this.
         */
        public void buildRecord(Source source, String productNo) {
            source.exercise = 0;
            source.wrong = 0;
            source.consolidate = 0;
            // For example, product "P1" and source no "S2" read key "p.user.progress.qv.P1_S2".
            String recordStr = Pdu.dp.get("p.user.progress.qv." + productNo + "_" + source.no);
            JSONObject record = JsonUtil.toJSONObject(recordStr);
            if (record != null) {
                // All three keys must be present in the record, because the Integer results are
                // unboxed into int fields.
                source.exercise = record.getInteger("exercise");
                source.wrong = record.getInteger("wrong");
                source.consolidate = record.getInteger("consolidate");
            }
        }

        public String buildDesc(String productNo) {
            buildRecord(this, productNo);
            // For example, exercise 5, question_number "20", consolidate 2 and wrong 3 give
            // "已练：5/20        巩固：2/3".
            return "已练：" + exercise + "/" + question_number + "        巩固：" + consolidate + "/" + wrong;
        }
    }

}
