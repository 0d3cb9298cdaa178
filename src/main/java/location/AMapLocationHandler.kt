/*
 * Receives location callbacks from the AMap client, logs each one, and stores it as a
 * LocationSample in the owning LocationTracker's lastLocation.
 */
package location

import ai.calvalia.friend.location.LocationSample

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

import io.reactivex.rxjava3.exceptions.AppLog

class AMapLocationHandler(private val owner: LocationTracker) : AMapLocationListener {
    override fun onLocationChanged(location: AMapLocation) {
        val description = location.toString()
        AppLog.info("AMapLocation", description)

        // The timestamp comes from the device clock in whole seconds at delivery, not from the fix
        // itself.
        val sample = LocationSample(
            location.latitude,
            location.longitude,
            location.accuracy,
            System.currentTimeMillis() / 1000
        )

        owner.lastLocation = sample
    }
}
