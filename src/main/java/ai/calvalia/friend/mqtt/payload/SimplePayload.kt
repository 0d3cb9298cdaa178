package ai.calvalia.friend.mqtt.payload

/** A report of one kind (screen_state, running_status, ...) and its data, published as {type, data}. */
class SimplePayload(val type: String, val data: Any) : Payload
