/*
 * Stand-in for AMap's location SDK (com.amap.api:location is served, but it positions through AMap's
 * servers with an API key, which can't be had here): the listener that receives each fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
