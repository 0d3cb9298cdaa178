/*
 * Stand-in for AMap's location SDK (see AMapLocationClient): one fix, a platform Location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location fix) {
        super(fix);
    }
}
