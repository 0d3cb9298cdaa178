/*
 * Holds a client id, a version defaulting to kt-1.0 and an optional token, serialized by
 * PassthroughRegisterSerializer.
 */
package passthrough

import kotlinx.serialization.Serializable

@Serializable(with = PassthroughRegisterSerializer::class)
data class PassthroughRegister(
    
    val clientId: String,
    
    // Version string (e.g., "kt-1.0")
    val version: String = "kt-1.0",
    
    val token: String? = null,
)
