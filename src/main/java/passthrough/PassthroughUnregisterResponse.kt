/*
 * Reply to an unregister request with a success flag and an optional message, under capitalized
 * JSON keys.
 */
package passthrough

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.calvalia.proxy.rproxy.protocol.PassthroughUnregisterResponse")
data class PassthroughUnregisterResponse(
    @SerialName("Success")
    val success: Boolean,
    @SerialName("Message")
    val message: String? = null,
)
