/*
 * Holds the outcome of one checked call, together with the response's trace headers.
 */
package ai.calvalia.friend.core.shared.network.service

data class ServiceResult(
    val success: Boolean,
    val message: String,
    val data: Any?,
    val error: Exception?,
    val traceId: String?,
    val extraId: MutableMap<String, String>?
)
