/*
 * Runs a Retrofit call and turns its outcome into one ServiceResult. The block must return a
 * retrofit2 Response. Its raw HTTP response gives the status and the trace headers, and its body
 * must be a BaseResponseModel for the call to succeed.
 */
package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.common.utils.GsonTypeToken
import ai.calvalia.friend.core.common.utils.GsonUtils
import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel
import io.reactivex.rxjava3.exceptions.AppLog
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

object CallChecker {
    suspend fun check(block: suspend () -> Any?): ServiceResult {
        return try {
            // If the block returns anything other than a Response, this cast throws and the catch
            // below handles it.
            val callResponse = block.invoke() as Response<*>
            val response = callResponse.raw()
            val body = callResponse.body()
            val traceId = response.headers["X-Trace-Id"]
            // 从响应头提取traceId和extraId
            val extraIdHeader = response.headers["X-Extra-Id"]
            // X-Extra-Id holds a JSON object of string pairs, the shape UploadService writes. If
            // the header is absent, the result is null.
            val extraId: MutableMap<String, String>? = if (extraIdHeader != null) {
                // JSON 反序列化
                val gson = GsonUtils.gson
                val typeToken = GsonTypeToken().type
                gson.fromJson<MutableMap<String, String>>(extraIdHeader, typeToken)
            } else {
                null
            }
            
            // All three must hold: a 2xx status, a BaseResponseModel body and that body's own
            // success flag. An HTTP 200 whose body reports failure still fails.
            if (response.isSuccessful && body is BaseResponseModel<*> && body.success) {
                ServiceResult(
                    success = true,
                    message = "",
                    data = body.data,
                    error = null, traceId, extraId
                )
            } else {
                ServiceResult(false, "fail", null, ServiceException(body as BaseResponseModel<*>?), traceId, extraId)
            }
        } catch (t: Exception) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating. Any other
            // exception becomes a failed result with no headers.
            if (t is CancellationException) throw t
            AppLog.warn("CallChecker", "call check failed", t)
            ServiceResult(false, "fail", null, t, null, null)
        }
    }
}
