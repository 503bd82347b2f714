/*
 * Returns the Java package of the application class, which can differ from the manifest id that
 * Context.getPackageName reports.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

public class PackageUtils {

  /**
   * @return 应用代码所在的包名 (单元类在其下的 units 包中)
   */
  public static String getPackageName(Context context) {
    return context.getApplicationContext().getClass().getPackage().getName();
  }
}
