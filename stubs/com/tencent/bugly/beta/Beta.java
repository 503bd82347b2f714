// Stand-in for Bugly's upgrade check (com.tencent.bugly.beta), a remote service that is not rebuilt:
// no upgrade server answers here, so there is never an upgrade.
package com.tencent.bugly.beta;

public class Beta {

  public static void checkUpgrade() {
  }

  public static UpgradeInfo getUpgradeInfo() {
    return null;
  }
}
