// Stand-in for Bugly's upgrade description (com.tencent.bugly.beta): only its type is used.
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
