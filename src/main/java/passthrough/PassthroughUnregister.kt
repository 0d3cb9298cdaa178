/*
 * Holds an unregister request's client id and optional reason.
 */
package passthrough

import kotlinx.serialization.Serializable

@Serializable(with = PassthroughUnregisterSerializer::class)
data class PassthroughUnregister(
    val clientId: String,
    val reason: String? = null,
) {
    /**
     * One-argument calls resolve here, so reason becomes "client stopping" instead of null.
     */
    constructor(clientId: String) : this(clientId, "client stopping")
}
