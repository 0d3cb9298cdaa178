/*
 * Polls every 3 seconds until the SensorsDataAPI instance reports a server URL, setting
 * EventTracker.enabled on each check. It then forwards each CachedEvent queued on
 * EventTracker.eventChannel to that instance.
 */
package ai.calvalia.friend.eventtracker

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay

suspend fun awaitSensorsDataApi(): SensorsDataAPI {
    while (true) {
        val api = SensorsDataAPI.sharedInstance()
        EventTracker.enabled = !api.serverUrl.isNullOrEmpty()
        if (EventTracker.enabled) return api
        delay(3_000L)
    }
}

suspend fun runEventTrackerLoop() {
    val api = awaitSensorsDataApi()
    EventTracker.eventChannel.consumeEach { event ->
        api.track(event.eventName, event.properties)
    }
}
