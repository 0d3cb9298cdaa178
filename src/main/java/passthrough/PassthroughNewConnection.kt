/*
 * Announces a passthrough connection by id with an optional target address, using capitalized JSON
 * keys.
 */
package passthrough

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.calvalia.proxy.rproxy.protocol.PassthroughNewConnection")
data class PassthroughNewConnection(
    @SerialName("ConnectionID")
    val connectionId: Int,
    @SerialName("TargetAddr")
    val targetAddr: String? = null,
)
