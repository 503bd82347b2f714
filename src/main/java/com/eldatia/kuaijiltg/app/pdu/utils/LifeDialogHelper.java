/*
 * Keeps a stored JSON array of timed popup entries under "l.life_dialog" in Pdu.dp and shows them
 * one at a time. update() rebuilds that array from the "p.popover" object. It keeps only entries
 * whose starttime..endtime window (seconds) contains now, carries each one's lastTime over from
 * the old array, and sorts them by indexid. open() walks the stored list from an index and skips
 * entries that canShow rejects. It shows each remaining entry as a LifeImageDialog through XPopup,
 * stamps lastTime when the dialog appears, and continues with the next index on dismiss, so the
 * dialogs chain.
 */
package com.eldatia.kuaijiltg.app.pdu.utils;

import android.content.Context;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.eldatia.kuaijiltg.app.model.LifeDialogBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.widget.dialog.LifeImageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeDialogHelper {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static LifeDialogHelper instance;
    public static String TAG = "LifeDialogHelper";
    private String LIFE_DIALOG_KEY = "l.life_dialog";

    private LifeDialogHelper() {
        // Runs once per process, when the singleton is first created.
        check();
    }

    private void check() {
        // Only the empty-string case is seeded with an empty array, so later getJsonArray reads of
        // this key see an array.
        if (Pdu.dp.get(LIFE_DIALOG_KEY).equals("")) {
            Pdu.dp.set(LIFE_DIALOG_KEY, new JSONArray());
        }
    }

    public static LifeDialogHelper getInstance() {
        if (instance == null) {
            synchronized (LifeDialogHelper.class) {
                if (instance == null) {
                    instance = new LifeDialogHelper();
                }
            }
        }
        return instance;
    }

    public void open(Context context) {
        open(context, 0);
    }

    /**
     * Re-reads the stored list on every step, so each step sees lastTime values that earlier
     * dialogs in the chain have written.
     */
    public void open(Context context, int lastindex) {
        String v = Pdu.dp.get(LIFE_DIALOG_KEY);
        List<LifeDialogBean> dialogDatas = JsonUtil.toJSONArray(v, LifeDialogBean.class);
        if (dialogDatas == null || dialogDatas.size() == 0)
            return;
        // An index at or past the end ends the chain quietly.
        if (dialogDatas.size() > lastindex) {
            LifeDialogBean bean = dialogDatas.get(lastindex);
            if (!canShow(bean)) {
                // Rejected entries are skipped by recursion, one stack frame per skipped entry.
                open(context, lastindex + 1);
                return;
            }
            new XPopup.Builder(context).setPopupCallback(new XPopupCallback() {
                @Override
                public void onShow() {
                    updateLastTime(dialogDatas.get(lastindex).id);
                }

                @Override
                public void onDismiss() {
                    // Dismissing a dialog triggers the next one, so at most one dialog from this
                    // chain is open at a time.
                    open(context, lastindex + 1);
                }

                @Override
                public void beforeShow() {

                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }

                @Override
                public void onCreated() {

                }
            }).asCustom(new LifeImageDialog(context, bean)).show();
        }
    }

    public void update() {
        String str = Pdu.dp.get("p.popover");
        JSONObject jsonObject = JsonUtil.toJSONObject(str);
        // A missing, unparseable or empty popover object wipes the stored list.
        if (jsonObject == null || jsonObject.isEmpty()) {
            clear();
            return;
        }

        long curTime = System.currentTimeMillis() / 1000;

        List<LifeDialogBean> newList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            // Each value of the popover object is one entry; its map key becomes the id.
            LifeDialogBean bean = JsonUtil.toJSONObject(entry.getValue().toString(), LifeDialogBean.class);
            bean.id = entry.getKey();
            // The window bounds are inclusive and compared in seconds, so an entry whose endtime
            // equals now is still kept.
            if (bean.starttime <= curTime && bean.endtime >= curTime) {
                // getLastTime reads the array that is still stored, so this must run before the
                // overwrite below; entries dropped from the window lose their lastTime. The long
                // is narrowed to int.
                bean.lastTime = (int) getLastTime(bean.id);
                newList.add(bean);
            }
        }
        // Sorts ascending by indexid; Collections.sort is stable, so ties keep the map's iteration
        // order.
        Collections.sort(newList, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        // The list is serialised and parsed back so that a JSONArray is stored.
        Pdu.dp.set(LIFE_DIALOG_KEY, JsonUtil.toJSONArray(JSON.toJSONString(newList)));
    }

    public boolean canShow(LifeDialogBean bean) {
        long curTime = System.currentTimeMillis() / 1000;
        // A null freq throws NullPointerException, and any value not listed falls through to
        // false.
        switch (bean.freq) {
            case "once":
                // "once" shows only while lastTime is still 0, meaning the entry has never been
                // shown.
                if (bean.lastTime == 0) {
                    return true;
                }
                break;
            case "1d":
                // For example, with lastTime 1000, the entry shows again at 87401 (86401 > 86400)
                // but not at 87400. "2d" and "3d" use 172800 and 259200.
                if (curTime - bean.lastTime > 24 * 60 * 60) {
                    return true;
                }
                break;
            case "2d":
                if (curTime - bean.lastTime > 2 * 24 * 60 * 60) {
                    return true;
                }
                break;
            case "3d":
                if (curTime - bean.lastTime > 3 * 24 * 60 * 60) {
                    return true;
                }
                break;
            // "reboot" always passes, so such entries show on every open() chain.
            case "reboot":
                return true;
        }
        return false;
    }

    public void remove(String id) {
        JSONArray jsonArray = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.getString("id").equals(id)) {
                // Decrementing i makes the loop recheck the element that shifted into slot i, so
                // every matching entry is removed.
                jsonArray.remove(i);
                i--;
            }
        }
        Pdu.dp.set(LIFE_DIALOG_KEY, jsonArray);
    }

    public boolean has(String id) {
        JSONArray jsonArray = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        Map<String, LifeDialogBean> newMap = new HashMap<>();
        // The stored list becomes empty; nothing else is touched.
        Pdu.dp.set(LIFE_DIALOG_KEY, new JSONArray());
    }

    public long getLastTime(String id) {
        JSONArray jsonArray = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.getString("id").equals(id)) {
                return jsonObject.getLongValue("lastTime");
            }
        }
        // An unknown id counts as never shown; fastjson's getLongValue likewise gives 0 when
        // lastTime is missing.
        return 0;
    }

    public void updateLastTime(String id) {
        JSONArray jsonArray = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.getString("id").equals(id)) {
                // Only the first entry with this id is stamped, in seconds, and the whole array is
                // written back; an unknown id writes nothing.
                jsonObject.put("lastTime", System.currentTimeMillis() / 1000);
                Pdu.dp.set(LIFE_DIALOG_KEY, jsonArray);
                break;
            }
        }
    }

}
