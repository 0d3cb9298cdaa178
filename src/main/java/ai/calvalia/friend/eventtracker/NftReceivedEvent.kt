/*
 * Tracks "nft_received" with nft_id and app_id serialized as properties, plus an optional trace
 * id.
 */
package ai.calvalia.friend.eventtracker

import com.google.gson.annotations.SerializedName

class NftReceivedEvent(
    @SerializedName("nft_id") val nftId: String,
    @SerializedName("app_id") val appId: String,
    traceId: String?,
) : TrackedEvent("nft_received", traceId, null)
