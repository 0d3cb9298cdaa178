/*
 * Starts continuous AMap location updates on construction and keeps the most recent fix, which
 * AMapLocationHandler writes into lastLocation.
 */
package location

import android.content.Context

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

import ai.calvalia.friend.location.LocationSample

class LocationTracker(val context: Context) {
    /**
     * Reading this before the first callback throws UninitializedPropertyAccessException.
     */
    lateinit var lastLocation: LocationSample
    private val client by lazy { AMapLocationClient(context) }
    private val listener by lazy { AMapLocationHandler(this) }

    /**
     * The listener and options are set before startLocation, so the first update has a handler.
     */
    init {
        client.setLocationListener(listener)

        val options = AMapLocationClientOption().apply {
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
            setOnceLocation(false)
            setOnceLocationLatest(true)
            setLocationCacheEnable(true)
        }
        client.setLocationOption(options)
        client.startLocation()
    }
}
