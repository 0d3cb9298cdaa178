package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import ai.calvalia.friend.core.shared.network.service.model.UpdateApkInfo
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The latest APK version for a package and channel (the same call as ApkVersionApi). */
interface UpdaterApi {
    @GET("agent_apk_versions/latestVersion")
    suspend fun latestVersion(
        @Query("code") versionCode: Int,
        @Query("pkg") platformCode: String,
        @Query("channel") updateChannel: String,
    ): Response<BaseResponseModel<UpdateApkInfo>>
}
