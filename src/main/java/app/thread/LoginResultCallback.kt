/*
 * Turns a Flutter method-channel reply into a single call of the completion function. It yields
 * either success with a parsed profile or failure with an error string. Success needs a map reply
 * whose "success" is true and whose "youzanUser" parses through YouzanAuthManager.parseProfile.
 */
package app.thread

import android.util.Log
import io.flutter.plugin.common.MethodChannel

private const val TAG = "YouzanLoginBridge"

/** Bridges results coming back from the Flutter side. */
class LoginResultCallback(
    private val completion: (Boolean, YouzanUserProfile?, String?) -> Unit
) : MethodChannel.Result {
    override fun success(result: Any?) {
        // A non-map or null reply is reported as INVALID_RESPONSE.
        val payload = result as? Map<*, *>
        if (payload == null) {
            completion(false, null, "INVALID_RESPONSE")
            return
        }
        val ok = payload["success"] as? Boolean
        // Only a Boolean true passes. A missing, false or non-Boolean "success" is a failure.
        if (ok != true) {
            val error: String? = payload["error"] as? String
            completion(false, null, error ?: "UNKNOWN")
            return
        }
        val youzanMap = payload["youzanUser"] as? Map<*, *>
        // A missing "youzanUser" or a profile without openUserId gives null here.
        val profile = youzanMap?.let { YouzanAuthManager.parseProfile(it) }
        if (profile == null) {
            completion(false, null, "INVALID_PROFILE")
            return
        }
        completion(true, profile, null)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        Log.e(TAG, "requestYouzanLogin 调用失败: $errorCode $errorMessage $errorDetails")
        // With errorCode "E1" and a null message, the reported error is "E1:UNKNOWN".
        completion(false, null, errorMessage ?: "$errorCode:UNKNOWN")
    }

    override fun notImplemented() {
        Log.w(TAG, "requestYouzanLogin 尚未在 Flutter 侧实现")
        completion(false, null, "NOT_IMPLEMENTED")
    }
}
