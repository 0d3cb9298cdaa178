package ai.calvalia.friend.mqtt.payload

/** A message that MqttManager publishes as JSON. */
interface Payload
