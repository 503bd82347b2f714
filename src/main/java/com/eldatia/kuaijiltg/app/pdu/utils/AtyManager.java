/*
 * Keeps a process-wide registry of activities in a lazily created singleton. It holds a list of
 * activities per unit key, one activity per container name, and the most recently added activity
 * as the current one. Callers add and remove entries as activities come and go. finishAllActivity
 * and removeUnitActivity finish the tracked activities and drop their entries. The current
 * activity is also used as the context for the running-task check.
 */
package com.eldatia.kuaijiltg.app.pdu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyManager {
    private static AtyManager atyManager;
    private Activity currentActivity;
    private Map<String, List<Activity>> mapAtyList = new HashMap<>();
    private Map<String, Activity> mapAty = new HashMap<>();

    /**
     * The instance is created on the first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static AtyManager getInstance() {
        if (atyManager == null) {
            synchronized (AtyManager.class) {
                if (atyManager == null)
                    atyManager = new AtyManager();
            }
        }
        return atyManager;
    }

    private AtyManager() {
        if (mapAtyList == null)
            mapAtyList = new HashMap<>();
        if (mapAty == null)
            mapAty = new HashMap<>();
    }

    public int getUnitActivityNum(String unit) {
        List<Activity> list = mapAtyList.get(unit);
        return list != null ? list.size() : 0;
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    /**
     * The first activity for a unit creates its list. Adding the same activity again stores it
     * twice. The added activity always becomes current.
     */
    public void addActivity(Activity activity, String unit) {
        if (mapAtyList.containsKey(unit)) {
            List list = mapAtyList.get(unit);
            list.add(activity);
        } else {
            List<Activity> list = new ArrayList<>();
            list.add(activity);
            mapAtyList.put(unit, list);
        }
        currentActivity = activity;
    }

    public void removeActivity(Activity activity, String unit) {
        // Current is cleared when the classes match, even if it is a different instance of that
        // class.
        if (currentActivity != null && activity.getClass() == currentActivity.getClass())
            currentActivity = null;
        List<Activity> list = mapAtyList.get(unit);
        if (list != null) {
            list.remove(activity);
            // An emptied list is dropped, so getUnitActivityNum then reports 0 through the null
            // branch.
            if (list.size() == 0)
                mapAtyList.remove(unit);
        }
    }

    public void removeUnitActivity(String key, Intent intent) {
        List<Activity> list = mapAtyList.get(key);
        for (int i = 0; list != null && i < list.size(); i++) {
            Activity activity = list.get(i);
            // Only the earliest-added activity of the unit gets the result, with code
            // RESULT_FIRST_USER + 3, which is 4.
            if (i == 0)
                activity.setResult(Activity.RESULT_FIRST_USER + 3, intent);
            activity.finish();
        }
        mapAtyList.remove(key);
    }

    public void finishAllActivity() {
        currentActivity = null;
        for (String key : mapAtyList.keySet()) {
            List<Activity> list = mapAtyList.get(key);
            for (int i = 0; list != null && i < list.size(); i++) {
                Activity activity = list.get(i);
                activity.finish();
            }
        }
        // Maps are cleared after the loops rather than during them, so the key sets are not
        // modified while being iterated.
        mapAtyList.clear();
        for (String key : mapAty.keySet()) {
            Activity activity = mapAty.get(key);
            activity.finish();
        }
        mapAty.clear();
    }

    public void addContainerActivity(Activity activity, String container) {
        // The first activity registered for a container wins; later ones and empty or null names
        // are ignored.
        if (!TextUtils.isEmpty(container) && !mapAty.containsKey(container))
            mapAty.put(container, activity);
    }

    public void removeContainerActivity(String container) {
        mapAty.remove(container);
    }

    public Activity getContainerActivity(String container) {
        return mapAty.get(container);
    }

    public void restartApp(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP brings the launcher activity to the top of the stack, removing the activities
        // that sit above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public boolean isExistActivity(Class<?> cls) {
        // Requires a current activity; it supplies both the context and the package manager.
        Intent intent = new Intent(currentActivity, cls);
        ComponentName cmpName = intent.resolveActivity(currentActivity.getPackageManager());
        if (cmpName != null) {  // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the ten most recent tasks are checked, and a match requires the class to be the
            // base (root) activity of one of them.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);  //获取从栈顶开始往下查找的10个activity
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {  //说明它已经启动了
                    return true;
                }
            }
        }
        return false;
    }

}
