package location

import android.content.Context
import android.location.LocationManager

// Kind 0 yields the system location manager, any other kind a GPS listener
class ProviderFactory(private val services: LocationServices, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        // Any kind other than 0, negatives included, gets a new listener on every call.
        return when (kind) {
            0 -> services.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            else -> GpsLocationListener()
        }
    }
}
