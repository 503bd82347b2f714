package com.eldatia.kuaijiltg.app.utils.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {

  private static JPushHelper instance;
  private final Context context;

  private JPushHelper(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized JPushHelper getInstance(Context context) {
    if (instance == null) {
      instance = new JPushHelper(context);
    }
    return instance;
  }

  public void initJpush() {
    JPushInterface.init(context);
  }
}
