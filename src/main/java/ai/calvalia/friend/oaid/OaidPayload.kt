/*
 * Raw SDK answer for one OAID request, before certificate details.
 */
package ai.calvalia.friend.oaid

data class OaidPayload(
    val code: Int,
    val supported: Boolean,
    val limited: Boolean,
    val oaid: String,
    val supportRequestPermission: Boolean,
    val message: String,
)
