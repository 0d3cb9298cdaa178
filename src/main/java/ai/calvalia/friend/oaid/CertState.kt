/*
 * Result of one certificate setup attempt, naming its source and endpoint.
 */
package ai.calvalia.friend.oaid

data class CertState(
    val success: Boolean,
    val source: String,
    val certUrl: String,
    val message: String
)
