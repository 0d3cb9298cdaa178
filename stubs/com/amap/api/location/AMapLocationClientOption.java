/*
 * Stand-in for AMap's location SDK (see AMapLocationClient): the options that LocationTracker sets.
 */
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {
    /** Battery_Saving positions by network only. */
    public enum AMapLocationMode {
        Battery_Saving(LocationManager.NETWORK_PROVIDER);

        final String provider;

        AMapLocationMode(String provider) {
            this.provider = provider;
        }
    }

    AMapLocationMode mode = AMapLocationMode.Battery_Saving;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    /** Accepted; the stand-in hands on each platform fix as it comes and keeps no cache. */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enabled) {
        return this;
    }
}
