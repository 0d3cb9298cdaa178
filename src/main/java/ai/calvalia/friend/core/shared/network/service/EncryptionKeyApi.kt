/*
 * Declares a Retrofit GET that fetches a temporary public key, optionally for a given version,
 * with caller-supplied headers. The wrapped body carries KeyData.
 */
package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface EncryptionKeyApi {
    /**
     * A null version leaves the query parameter out of the request.
     */
    @GET("/gateway/agent-api/v1/secret-key/get_tmp")
    suspend fun getTmpPublicKeyResult(@Query("version") version: String?, @HeaderMap headers: Map<String, String>): Response<BaseResponseModel<KeyData>>

    /**
     * Maps the JSON field public_key onto publicKey. The value is null when the field is absent.
     */
    @Keep
    data class KeyData(
        @SerializedName("public_key")
        val publicKey: String?
    )
}
