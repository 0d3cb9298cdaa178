/*
 * Holds a client id, an optional token and a version string, serialized by
 * PassthroughReconnectSerializer.
 */
package passthrough

import kotlinx.serialization.Serializable

@Serializable(with = PassthroughReconnectSerializer::class)
data class PassthroughReconnect(
    
    val clientId: String,
    
    val token: String?,
    val version: String? = "android-1.0"
)
