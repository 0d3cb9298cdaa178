/*
 * Logs the outcome of a handleVoiceCall method-channel call. Nothing is returned to any caller.
 */
package ai.calvalia.friend

import io.flutter.plugin.common.MethodChannel

/**
 * 发起呼叫结果
 */
class VoiceCallResult : MethodChannel.Result {
    override fun success(result: Any?) {
        // A null or non-Boolean result is logged as false.
        io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "handleVoiceCall调用成功: ${result as? Boolean ?: false}")
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "handleVoiceCall调用失败: $errorCode - $errorMessage")
    }

    override fun notImplemented() {
        io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "handleVoiceCall方法未实现")
    }
}
