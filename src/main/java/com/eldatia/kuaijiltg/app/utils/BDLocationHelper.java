/*
 * Wraps a Baidu LocationClient for a single fix. The constructor registers the listener, start
 * begins locating, and the first result stops the client.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 单次定位
 */
public class BDLocationHelper {

  public interface LocationListener {

    void getLocation(BDLocation location);

    void error(String msg);
  }

  private final LocationClient client;

  public BDLocationHelper(Context context, LocationListener listener) {
    // The application context keeps the client from holding on to an Activity.
    client = new LocationClient(context.getApplicationContext());
    client.registerLocationListener(new BDAbstractLocationListener() {
      @Override
      public void onReceiveLocation(BDLocation location) {
        client.stop();
        int type = location.getLocType();
        // Only GPS and network fixes count as success; any other type goes to error with its
        // numeric code.
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
          listener.getLocation(location);
        } else {
          listener.error("定位失败: " + type);
        }
      }
    });
  }

  public void start() {
    client.start();
  }
}
