/*
 * Keeps a context and lazily creates the system LocationManager and a GpsLocationListener on first
 * access.
 */
package location

import android.content.Context
import android.location.LocationManager

class LocationServices(val context: Context) {
    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    private val gpsListener by lazy { GpsLocationListener() }
}
