/*
 * Holds a success flag plus an optional message and data and proxy host and port pairs, serialized
 * by PassthroughReconnectResponseSerializer.
 */
package passthrough

import kotlinx.serialization.Serializable

@Serializable(with = PassthroughReconnectResponseSerializer::class)
data class PassthroughReconnectResponse(
    
    val success: Boolean,
    val message: String?,
    val dataIp: String?,
    val dataPort: Int?,
    val proxyIp: String?,
    val proxyPort: Int?
)
