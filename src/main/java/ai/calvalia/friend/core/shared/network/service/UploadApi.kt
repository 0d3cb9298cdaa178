package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Script-log upload (the same call as ScriptLogApi); data is the stored file's URL. */
interface UploadApi {
    @Multipart
    @POST("/common-api/util/oss_url_file_analysis")
    suspend fun uploadScriptLog(
        @Part file: MultipartBody.Part,
        @HeaderMap headers: Map<String, String>,
    ): Response<BaseResponseModel<String>>
}
