// Stand-in for the JPush SDK (cn.jpush.android.api), a remote push service that is not served and not rebuilt:
// no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

  public static void init(Context context) {
  }
}
