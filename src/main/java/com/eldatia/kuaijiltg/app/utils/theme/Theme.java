/*
 * Resolves colour resources against server-provided overrides read with Pdu.dp.getJsonObject from
 * c.theme.colors, keyed by resource entry name, and falls back to the app's own resource when no
 * override exists. The singleton is created by init, or lazily on the first instance() call, and
 * loads the map at once. sync reloads the map and reports through OnSyncCallback. Loading is all
 * or nothing: one bad colour string clears the whole map, so every colour falls back to resources.
 */
package com.eldatia.kuaijiltg.app.utils.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 主题: 颜色取服务器下发的 c.theme.colors (按颜色资源名), 没有时取资源本身
 */
public class Theme {

  public interface OnSyncCallback {

    void onComplete();

    void onError();
  }

  private static Theme instance;

  private final Context context;
  /**
   * Keys are resource entry names such as primary; values are parsed ARGB ints.
   */
  private final Map<String, Integer> colors = new HashMap<>();

  private Theme(Context context) {
    this.context = context;
    load();
  }

  public static void init(Context context) {
    instance = new Theme(context.getApplicationContext());
  }

  public static Theme instance() {
    if (instance == null) {
      // Falls back to the App context when init has not run yet. A later init replaces this
      // instance.
      init(App.Companion.getContext());
    }
    return instance;
  }

  @ColorInt
  public int color(@ColorRes int id) {
    // Looks colours up by entry name, so an override named primary applies to R.color.primary.
    // getResourceEntryName throws for an id that is not a resource.
    Integer color = colors.get(context.getResources().getResourceEntryName(id));
    return color != null ? color : ContextCompat.getColor(context, id);
  }

  public Bitmap icon(@DrawableRes int id) {
    return BitmapFactory.decodeResource(context.getResources(), id);
  }

  /**
   * 数字用的字体
   */
  public Typeface numberFont() {
    return Typeface.create("sans-serif-condensed", Typeface.BOLD);
  }

  /**
   * 按数据池中最新的主题重新取色
   */
  public void sync(OnSyncCallback callback) {
    // The callback runs synchronously on the calling thread before sync returns.
    if (load()) {
      callback.onComplete();
    } else {
      callback.onError();
    }
  }

  private boolean load() {
    colors.clear();
    JSONObject json = Pdu.dp.getJsonObject("c.theme.colors");
    if (json == null) {
      // A missing colours object counts as success with an empty map, so every colour comes from
      // resources.
      return true;
    }
    try {
      for (String name : json.keySet()) {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB and a few colour names; anything else throws
        // IllegalArgumentException.
        colors.put(name, Color.parseColor(json.getString(name)));
      }
      return true;
    } catch (IllegalArgumentException e) {
      // Clears entries parsed before the bad one, so no half-filled map remains, and sync then
      // reports onError.
      colors.clear();
      return false;
    }
  }
}
