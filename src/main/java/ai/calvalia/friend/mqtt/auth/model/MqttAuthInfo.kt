package ai.calvalia.friend.mqtt.auth.model

import androidx.annotation.Keep

/** The gateway's answer to mqtt/auth/info: where the broker is and how to log in to it. */
@Keep
data class MqttAuthInfo(
    val broker: String,
    val client_id: String,
    val mqtt_username: String,
    val mqtt_token: String,
    val topic: String,
    val command_topic: String?,
)
