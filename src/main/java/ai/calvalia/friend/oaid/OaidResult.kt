/*
 * Holds the outcome of one OAID lookup and flattens it, through toMap, into a string-keyed map
 * that adds a derived success flag beside every stored field.
 */
package ai.calvalia.friend.oaid

/**
 * The map keys repeat the property names exactly, so renaming a property leaves its key unchanged
 * until toMap is edited; success is computed on each call and never stored.
 */
data class OaidResult(
    val code: Int,
    val codeName: String,
    val message: String,
    val supported: Boolean,
    val limited: Boolean,
    val oaid: String,
    val supportRequestPermission: Boolean,
    val certSource: String,
    val certUrl: String,
    val elapsedMs: Long,
    val sdkVersion: String,
) {
    // Success needs one of the accepted result codes, a supported and unlimited device, and a non-blank OAID.
    fun toMap(): Map<String, Any> = mapOf(
        "success" to ((code == 1008610 || code == 1008614) &&
            supported &&
            !limited &&
            oaid.isNotBlank()),
        "code" to code,
        "codeName" to codeName,
        "message" to message,
        "supported" to supported,
        "limited" to limited,
        "oaid" to oaid,
        "supportRequestPermission" to supportRequestPermission,
        "certSource" to certSource,
        "certUrl" to certUrl,
        "elapsedMs" to elapsedMs,
        "sdkVersion" to sdkVersion,
    )
}
