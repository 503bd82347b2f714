/*
 * A process-wide holder of the application context, used to initialise JPush and to set the
 * device's alias and tags. The first getInstance call fixes the context, and contexts passed later
 * are ignored.
 */
package com.eldatia.kuaijiltg.app.utils.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

public class JPushHelper {

  private static JPushHelper instance;
  private final Context context;

  private JPushHelper(Context context) {
    // Only the application context is kept, so the singleton never holds on to an activity.
    this.context = context.getApplicationContext();
  }

  /**
   * synchronized so two threads calling first at the same time cannot create two instances.
   */
  public static synchronized JPushHelper getInstance(Context context) {
    if (instance == null) {
      instance = new JPushHelper(context);
    }
    return instance;
  }

  public void initJpush() {
    JPushInterface.init(context);
  }

  /**
   * 设置推送别名与标签, 别名为空表示清除
   */
  public void setAlias(String alias, Set<String> tags) {
    JPushInterface.setAlias(context, 0, alias);
    JPushInterface.setTags(context, 0, tags);
  }
}
