/*
 * Base class for uploaders; each subclass supplies compressAndUpload. The shared uploadScriptLog
 * sends a ZIP file through one API instance that all subclasses share. Trace values are sent as
 * request headers, in the same shape CallChecker reads from responses.
 */
package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.common.utils.GsonUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

abstract class UploadService {
    companion object {
        private val api: UploadApi by lazy { NetworkModule.uploadApi }
    }

    abstract suspend fun compressAndUpload(): ServiceResult

    /**
     * 上传脚本日志文件
     * @param zFile 日志ZIP文件
     * @param traceId 调用链路ID
     * @param extraId 额外参数（任意key-value）
     * @return 上传结果中的数据
     */
    suspend fun uploadScriptLog(zFile: File, traceId: String?, extraId: Map<String, String>?): Any? {
        // Only the data field is returned; a failed upload gives null.
        val filePart = MultipartBody.Part.createFormData("file", zFile.name, zFile.asRequestBody("application/zip".toMediaTypeOrNull()))
        // The part is named file, keeps the file's own name and has type application/zip. Its
        // bytes are read when the request is written.
        return CallChecker.check { uploadScriptLogBlock(filePart, traceId, extraId) }.data
    }

    /**
     * 实际的接口调用逻辑，使用拆分好的multipart表单
     */
    private suspend fun uploadScriptLogBlock(
        filePart: MultipartBody.Part,
        traceId: String?,
        extraId: Map<String, String>?
    ): Any? {
        // 构建追加headers
        val headers = mutableMapOf<String, String>().apply {
            // Each header is added only when its value is non-null. For extraId {"a":"1"},
            // X-Extra-Id carries that same JSON text.
            traceId?.let { put("X-Trace-Id", it) }
            // extraId头部值：JSON 序列化
            extraId?.let {
                val extraIdJson = GsonUtils.gson.toJson(it)
                put("X-Extra-Id", extraIdJson)
            }
        }
        
        return api.uploadScriptLog(
            file = filePart,
            headers = headers
        )
    }
}
