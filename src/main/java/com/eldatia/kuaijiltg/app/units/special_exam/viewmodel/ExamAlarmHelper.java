/*
 * Records which exam ids have reminders switched on, as items of the form {"se_id": id} in the
 * array stored at "l.exam.block" through Pdu.dp. The helper is a lazily created singleton. Every
 * public operation first calls check(), so that "exam.block" exists before it is read. add appends
 * an item, delete filters matching items out, and isCheck scans for a match. Each write replaces
 * the whole "l.exam" object with one that holds only "block".
 */
package com.eldatia.kuaijiltg.app.units.special_exam.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ExamAlarmHelper是用来记录那些考试已经开启了提醒的帮助类。
 * 在配置文件"l.exam.block"中，维护了一个数组，数组的子项有一个叫se_id的字段。利用这个字段，可以存储考试id。
 * 例如，当用户开启了id为88的考试提醒，那么就向"l.exam.block"中追加一个se_id="88"的子项。
 * 这样，就可以记录和维护用户开启提醒的情况。
 */
public class ExamAlarmHelper {

    public static String TAG = "ExamAlarmHelper";
    /**
     * Shared singleton, created on the first getInstance call.
     */
    private static ExamAlarmHelper instance = null;

    /**
     * Snapshot of the "l" object, re-read at the start of each method rather than reused across
     * calls.
     */
    private JSONObject localJsonObj;
    private String examKey = "l.exam";

    private ExamAlarmHelper() {
//        数据结构的检查交给check来做
        check();
    }

    public static ExamAlarmHelper getInstance() {
        if (instance == null) {
            synchronized (ExamAlarmHelper.class) {
                // Checked again under the class lock so that two threads that both saw null do not
                // each construct a helper.
                if (instance == null) {
                    instance = new ExamAlarmHelper();
                }
            }
        }
        return instance;
    }

    private JSONObject getLocalObj() {

        localJsonObj = Pdu.dp.getJsonObject("l");
        return localJsonObj;
    }


    public void add(String examId) {

        // check runs first so the chained getJSONObject("exam").getJSONArray("block") finds an
        // array.
        check();

        localJsonObj = getLocalObj();

        JSONArray jsb = localJsonObj.getJSONObject("exam").getJSONArray("block");
//            添加se_id字段，就意味着开启了提醒
        JSONObject jsonObjectItem = new JSONObject();
        jsonObjectItem.put("se_id", examId);
        // Existing ids are not checked, so adding "88" twice stores two items; add("88") on an
        // empty block writes {"block":[{"se_id":"88"}]} to "l.exam".
        jsb.add(jsonObjectItem);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("block", jsb);
        Pdu.dp.set(examKey, new JSONObject(hashMap));
    }

    public void delete(String examId) {
        check();
        localJsonObj = Pdu.dp.getJsonObject("l");

        // The block is read as text by its dotted path and parsed back into an array.
        String block = JsonUtil.getJsonData(localJsonObj, "exam.block");

        JSONArray jsonArrayBlock = JsonUtil.toJSONArray(block);
        for (int i = 0; i < jsonArrayBlock.size(); i++) {
            JSONObject jb = jsonArrayBlock.getJSONObject(i);
            String block_s = jb.getString("se_id");
//                查到了，而且已经开启了提醒,去除
            if (block_s.equals(examId)) {
                jsonArrayBlock.remove(i);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("block", jsonArrayBlock);
        // The filtered array is written back in place of the old one.
        Pdu.dp.set(examKey, new JSONObject(map));
    }

    public boolean isCheck(String examId) {
        check();
//        遍历l.exam.block,判断是否在列表中
        localJsonObj = Pdu.dp.getJsonObject("l");
        String block = JsonUtil.getJsonData(localJsonObj, "exam.block");

        JSONArray jsonArrayBlock = JsonUtil.toJSONArray(block);

        boolean flag = false;
        for (int i = 0; i < jsonArrayBlock.size(); i++) {
            JSONObject jb = jsonArrayBlock.getJSONObject(i);
            String s_id = jb.getString("se_id");
            if (s_id.equals(examId)) {
                // The loop keeps scanning after a match, and the flag only ever moves from false
                // to true.
                flag = true;
            }
        }
        return flag;
    }

    public void check() {
        localJsonObj = Pdu.dp.getJsonObject("l");

        // An empty string means the path has no value; both branches write the same empty block,
        // and an existing block is left untouched.
        if (JsonUtil.getJsonData(localJsonObj, "exam").equals("")) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("block", new JSONArray());
            Pdu.dp.set(examKey, new JSONObject(hashMap));
        } else if (JsonUtil.getJsonData(localJsonObj, "exam.block").equals("")) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("block", new JSONArray());
            Pdu.dp.set(examKey, new JSONObject(hashMap));
        }
    }
}
