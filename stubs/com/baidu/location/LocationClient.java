// Stand-in for Baidu Location SDK 9 (com.baidu.location), not served by Maven Central: answers with Android's last known location instead of Baidu's service.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Delivers one result on the main thread: locType 61 with the fix, or 167 when no provider has one. */
    public void start() {
        started = true;
        BDLocation location = lastKnown();
        MAIN.post(() -> {
            if (!started) return;
            for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null) return new BDLocation(BDLocation.TypeGpsLocation, fix.getLatitude(), fix.getLongitude());
                }
            } catch (SecurityException noPermission) {
                return new BDLocation(BDLocation.TypeServerError, 0, 0);
            }
        }
        return new BDLocation(BDLocation.TypeServerError, 0, 0);
    }
}
