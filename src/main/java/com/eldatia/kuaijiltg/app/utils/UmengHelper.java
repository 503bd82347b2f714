/*
 * Wraps the Umeng share SDK. initShare obtains UMShareAPI for a context. getInstance creates a
 * helper holding an activity, and its login asks a third-party platform for the user's profile
 * through getPlatformInfo, reporting to the given UMAuthListener.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengHelper {

  private final Activity activity;

  private UmengHelper(Activity activity) {
    this.activity = activity;
  }

  public static void initShare(Context context) {
    // The returned API object is not kept.
    UMShareAPI.get(context);
  }

  public static UmengHelper getInstance(Activity activity) {
    // Nothing is cached: each call returns a new helper.
    return new UmengHelper(activity);
  }

  /**
   * 第三方登录, 成功时回调 openid, screen_name, profile_image_url
   */
  public void login(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    // The API is obtained for the activity stored at construction, while the activity passed in is
    // the one handed to getPlatformInfo.
    UMShareAPI.get(this.activity).getPlatformInfo(activity, platform, listener);
  }
}
