/*
 * Implements Android's LocationListener for GPS updates and logs each fix's coordinates and every
 * provider event through AppLog.
 */
package location

import ai.calvalia.friend.location.LocationSample

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import io.reactivex.rxjava3.exceptions.AppLog

class GpsLocationListener : LocationListener {
    override fun onLocationChanged(location: Location) {
        AppLog.info("GpsLocation", "${location.latitude} ${location.longitude}")

        // Location.time is in epoch milliseconds, so integer division by 1000 truncates it to
        // whole seconds; for example, 5999 becomes 5.
        val sample = LocationSample(
            location.latitude,
            location.longitude,
            location.accuracy,
            location.time / 1000
        )
    }

    override fun onProviderDisabled(provider: String) {
        AppLog.info("GpsLocation", "Provider disabled: $provider")
    }

    override fun onProviderEnabled(provider: String) {
        AppLog.info("GpsLocation", "Provider enabled: $provider")
    }

    /**
     * Only the provider name is logged, not the status or extras.
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        AppLog.info("GpsLocation", "Status changed: $provider")
    }
}
