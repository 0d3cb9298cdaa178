package ota

import app.filetransfer.LogConfig
import com.google.gson.Gson
import holder.TaggedHolder
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The answer to the OTA version query: the server's JSON goes to Dart under "otaNetwork" with action
 * "checkVersionResult" (code the HTTP status, data the answer), through the holder's upgrade listener (the
 * plugin's FileTransferReporter, set by its initialize); a failed call is code -1 with its message.
 */
class OtaResponseHandler(private val holder: TaggedHolder, private val request: VersionCheckInfo?) {

    fun onResponse(response: Response<ResponseBody>) {
        val text = (response.body() ?: response.errorBody())?.string()
        LogConfig.debug("NetworkUtil", "queryOtaVersion response ${response.raw().code}: $text")
        val data = try {
            Gson().fromJson(text, Map::class.java)
        } catch (e: RuntimeException) {
            null
        }
        report(mapOf("action" to "checkVersionResult", "code" to response.raw().code, "data" to data))
    }

    fun onFailure(t: Throwable) {
        LogConfig.debug("NetworkUtil", "queryOtaVersion failed for $request: $t")
        report(mapOf("action" to "checkVersionResult", "code" to -1, "message" to t.toString()))
    }

    private fun report(event: Map<String, Any?>) {
        (holder.upgradeListener as? VersionResultListener)?.onVersionResult(event)
    }
}
