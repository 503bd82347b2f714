package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;

public class UmengHelper {

  public static void initShare(Context context) {
    UMShareAPI.get(context);
  }
}
