/*
 * Declares the Retrofit endpoints that send one text to the gateway to be encrypted or decrypted,
 * with caller-supplied headers. Both return the wrapped result string.
 */
package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface CipherApi {
    @Keep
    data class Data(val text: String)

    @POST("/gateway/agent-api/v1/encryption/encrypt")
    suspend fun encrypt(@Body data: Data, @HeaderMap headers: Map<String, String>): Response<BaseResponseModel<String>>

    @POST("/gateway/agent-api/v1/encryption/decrypt")
    suspend fun decrypt(@Body data: Data, @HeaderMap headers: Map<String, String>): Response<BaseResponseModel<String>>
}
