// Stand-in for Tencent Bugly (com.tencent.bugly), a remote crash-reporting and upgrade service that is not rebuilt:
// the served SDK calls Tencent's hosts from every run, so this one reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

  public static void init(Context context, String appId, boolean isDebug) {
  }
}
