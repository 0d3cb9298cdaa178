/*
 * Tracks "mqtt_nft_sent" with nft_id, app_id, the sent flag and an optional reason, plus a trace
 * id and extra string properties.
 */
package ai.calvalia.friend.eventtracker

import com.google.gson.annotations.SerializedName

class NftSentEvent(
    @SerializedName("nft_id") val nftId: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("sent") val sent: Boolean,
    @SerializedName("reason") val reason: String?,
    traceId: String?,
    extraProperties: Map<String, String>?,
) : TrackedEvent("mqtt_nft_sent", traceId, extraProperties)
