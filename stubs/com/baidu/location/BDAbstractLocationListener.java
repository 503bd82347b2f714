// Stand-in for Baidu Location SDK 9 (com.baidu.location), not served by Maven Central: receives location results.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
