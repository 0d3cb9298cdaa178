/*
 * Adapts a Flutter login-status reply into a single map passed to callback. Each of the three
 * result methods invokes callback exactly once. A Map reply is forwarded unchanged. Every other
 * outcome sends a map with isLoggedIn false, a null user, the current time in milliseconds and an
 * error text.
 */
package ai.calvalia.friend

import io.flutter.plugin.common.MethodChannel

/**
 * 登录状态查询结果
 */
class LoginStatusResult(val callback: TransferHost) : MethodChannel.Result {
    override fun success(result: Any?) {
        // A non-Map reply, such as null or a Boolean, is replaced by the fallback map with
        // "Invalid response from Flutter".
        if (result is Map<*, *>) {
            callback.invoke(result)
        } else {
            callback.invoke(
                mapOf(
                    "isLoggedIn" to false,
                    "user" to null,
                    "timestamp" to System.currentTimeMillis(),
                    "error" to "Invalid response from Flutter"
                )
            )
        }
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "查询登录状态失败: $errorCode - $errorMessage")
        // The error text joins code and message, for example "E1: null" when the message is
        // absent.
        callback.invoke(
            mapOf(
                "isLoggedIn" to false,
                "user" to null,
                "timestamp" to System.currentTimeMillis(),
                "error" to "$errorCode: $errorMessage"
            )
        )
    }

    override fun notImplemented() {
        io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "查询登录状态方法未实现")
        callback.invoke(
            mapOf(
                "isLoggedIn" to false,
                "user" to null,
                "timestamp" to System.currentTimeMillis(),
                "error" to "Method not implemented"
            )
        )
    }
}
