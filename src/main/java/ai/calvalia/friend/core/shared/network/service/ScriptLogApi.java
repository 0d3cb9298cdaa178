/*
 * Declares one call to /common-api/util/oss_url_file_analysis with the same shape as OssUploadApi:
 * one multipart part, a string map and a Continuation receiving BaseResponseModel<String>.
 */
package ai.calvalia.friend.core.shared.network.service;

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel;

import java.util.Map;

import np.o;
import np.q_2;

import okhttp3.MultipartBody;

import retrofit2.Response;

public interface ScriptLogApi {
    @np.l_2
    @o("/common-api/util/oss_url_file_analysis")
    Object uploadScriptLog(@q_2 MultipartBody.Part file,
                           @np.j_2 Map<String, String> headers,
                           kotlin.coroutines.Continuation<? super Response<BaseResponseModel<String>>> callback);
}
