/*
 * Wraps fastjson parsing so malformed input returns null instead of throwing, and forwards
 * dotted-path lookups to Pdu.dp.getJsonData unchanged. The typed variants map JSON onto a given
 * class or onto a list of it.
 */
package com.eldatia.kuaijiltg.app.utils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON 取值与转换; 解析失败时返回 null, 取值不到时返回 ""
 */
public class JsonUtil {

  /**
   * @param path 点分路径, 如 rt.d.cmd
   */
  public static String getJsonData(String json, String path) {
    return Pdu.dp.getJsonData(json, path);
  }

  public static String getJsonData(JSONObject json, String path) {
    return Pdu.dp.getJsonData(json, path);
  }

  public static JSONObject toJSONObject(String json) {
    return toJSONObject(json, JSONObject.class);
  }

  public static <T> T toJSONObject(String json, Class<T> type) {
    try {
      return JSON.parseObject(json, type);
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static JSONArray toJSONArray(String json) {
    try {
      return JSON.parseArray(json);
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static <T> List<T> toJSONArray(String json, Class<T> type) {
    try {
      return JSON.parseArray(json, type);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /**
   * 替换 json 中一个键的值, 返回新的 JSONObject
   */
  public static JSONObject replaceValue(String json, String key, Object value) {
    // Parses the string afresh, so the caller's string is not changed. The key is added if it is
    // absent and overwritten if it is present.
    JSONObject object = toJSONObject(json);
    object.put(key, value);
    return object;
  }
}
