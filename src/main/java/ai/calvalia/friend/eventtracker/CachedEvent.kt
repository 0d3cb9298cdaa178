/*
 * Holds an event name and its JSON properties until tracking is enabled.
 */
package ai.calvalia.friend.eventtracker

import org.json.JSONObject

data class CachedEvent(val eventName: String, val properties: JSONObject)
