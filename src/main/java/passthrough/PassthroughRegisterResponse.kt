/*
 * Holds a success flag plus an optional message and data and proxy host and port pairs, serialized
 * by PassthroughRegisterResponseSerializer.
 */
package passthrough

import kotlinx.serialization.Serializable

@Serializable(with = PassthroughRegisterResponseSerializer::class)
data class PassthroughRegisterResponse(
    
    val success: Boolean,
    val message: String?,
    val dataIp: String?,
    val dataPort: Int?,
    val proxyIp: String?,
    val proxyPort: Int?
)
