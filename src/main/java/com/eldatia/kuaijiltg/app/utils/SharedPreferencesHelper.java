/*
 * Wraps one Android SharedPreferences file and a single editor created at construction, so every
 * write (put, remove, clear) stages a change on that shared editor and commits it at once. Values
 * are routed by runtime type: put picks the typed setter from the value's class, and
 * getSharedPreference picks the typed getter from the default's class, so a read must pass a
 * default of the same type that was written. Other types are stored as their toString() text.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    public SharedPreferencesHelper(Context context, String type) {
        // With a null context both fields stay null, and getSharedPreference then returns null.
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(type, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
    }

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("sharedpreferences_key", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    /**
     * 用于存放任意类型的数据
     */

    public void put(String name, Object value) {
        if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else {
            //默认为string
            editor.putString(name, value.toString());
        }
        // commit() writes synchronously on the calling thread, so the value is persisted before
        // put returns.
        editor.commit();
    }


    /**
     * 获取
     */
    public Object getSharedPreference(String name, Object value) {
        if (sharedPreferences == null) {
            return null;
        }
        if (value instanceof String) {
            return sharedPreferences.getString(name, (String) value);
        } else if (value instanceof Integer) {
            return sharedPreferences.getInt(name, (Integer) value);
        } else if (value instanceof Boolean) {
            return sharedPreferences.getBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            return sharedPreferences.getFloat(name, (Float) value);
        } else if (value instanceof Long) {
            return sharedPreferences.getLong(name, (Long) value);
        }
        // A null or unmatched default falls back to reading a String with a null default, which
        // matches the toString() storage used by put.
        return sharedPreferences.getString(name, null);
    }

    /**
     * 移除
     */
    public void remove(String name) {
        editor.remove(name);
        editor.commit();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }


    /**
     * 查询某个key是否存在
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

}
