package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** Image upload (the same call as OssUploadApi); data is the stored image's URL. */
interface ImageApi {
    @Multipart
    @POST("/common-api/util/oss_url_file")
    suspend fun uploadImageResult(@Part file: MultipartBody.Part): Response<BaseResponseModel<String>>
}
