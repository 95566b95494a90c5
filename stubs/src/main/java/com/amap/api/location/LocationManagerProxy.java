package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's client (a device location service that can't be had
 * here): it hands each request on to the platform's LocationManager (network provider, which is
 * what the SDK's "lbs" mode is) and passes the fixes on as AMapLocation. Without a location
 * permission or provider no fix arrives, as with the SDK.
 */
public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        };
        listeners.put(listener, platformListener);
        try {
            // The provider argument is ignored and the network provider is always used, where the
            // SDK would use GPS when given its GPS provider.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, platformListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no network provider: no fix arrives
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            manager.removeUpdates(platformListener);
        }
    }

    public void destroy() {
        for (LocationListener platformListener : listeners.values()) {
            manager.removeUpdates(platformListener);
        }
        listeners.clear();
    }
}
