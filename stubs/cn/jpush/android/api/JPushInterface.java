// Stand-in for the JPush SDK (cn.jpush.android.api), a remote push service that is not served and not rebuilt:
// no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

  /**
   * Does nothing, unlike JPush's init, which starts its push service.
   */
  public static void init(Context context) {
  }

  public static void setAlias(Context context, int sequence, String alias) {
  }

  public static void setTags(Context context, int sequence, Set<String> tags) {
  }
}
