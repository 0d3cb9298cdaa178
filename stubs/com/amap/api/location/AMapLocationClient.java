/*
 * Stand-in for AMap's location SDK: com.amap.api:location is served, but it positions through
 * AMap's servers with an API key, which can't be had here. This client asks the platform
 * LocationManager for the option's provider and hands each fix to the listener as an AMapLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener platformListener = fix -> {
        if (option.onceLocation) stopLocation();
        if (listener != null) listener.onLocationChanged(new AMapLocation(fix));
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            locationManager.requestLocationUpdates(option.mode.provider, 0L, 0f, platformListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e("AMapLocationClient", "startLocation: " + e.getMessage());
        }
    }

    private void stopLocation() {
        locationManager.removeUpdates(platformListener);
    }
}
