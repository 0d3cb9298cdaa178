/*
 * Turns a subclass's serialized fields into the JSON properties of an analytics event, then adds a
 * trace id, extra properties and two timestamps. track sends the event straight to SensorsDataAPI
 * once a server URL is known. Otherwise it queues the event on EventTracker.eventChannel for
 * runEventTrackerLoop to deliver.
 */
package ai.calvalia.friend.eventtracker

import ai.calvalia.friend.core.common.utils.GsonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.Date
import org.json.JSONObject

abstract class TrackedEvent(
    @Transient val eventName: String,
    @Transient val traceId: String?,
    @Transient val extraProperties: Map<String, String>?,
) {
    fun track() {
        val jsonStr = with(GsonUtils) { this@TrackedEvent.toJson2() }
        val json = JSONObject(jsonStr)
        traceId?.let {
            json.put("trace_id", it)
        }
        // Extra properties are written after trace_id, so an extra key named trace_id replaces it.
        extraProperties?.forEach {
            json.put(it.key, it.value)
        }
        val now = System.currentTimeMillis()
        json.put("\$time", Date(now - 1000))
        json.put("original_time", now)
        val api = SensorsDataAPI.sharedInstance()
        if (!EventTracker.enabled) {
            EventTracker.enabled = !api.serverUrl.isNullOrEmpty()
        }
        if (EventTracker.enabled) {
            api.track(eventName, json)
        } else {
            EventTracker.eventChannel.trySend(CachedEvent(eventName, json))
        }
    }
}
