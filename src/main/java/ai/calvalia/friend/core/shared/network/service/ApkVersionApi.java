package ai.calvalia.friend.core.shared.network.service;

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel;
import ai.calvalia.friend.core.shared.network.service.model.UpdateApkInfo;

import np.t_2;

import retrofit2.Response;

/**
 * Service to check if there is any new version of this APK on the server.
 */
public interface ApkVersionApi {
    /**
     * There is no leading slash, so Retrofit resolves this path under the base URL's path, unlike
     * the upload APIs. code, pkg and channel are passed per call.
     */
    @np.f("agent_apk_versions/latestVersion")
    Object latestVersion(@t_2("code") int code, @t_2("pkg") String pkg, @t_2("channel") String channel, kotlin.coroutines.Continuation<? super Response<BaseResponseModel<UpdateApkInfo>>> callback);
}
