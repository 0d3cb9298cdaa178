/*
 * Logs the outcome of a handleEndVoiceCall method-channel call. Nothing is returned to any caller.
 */
package ai.calvalia.friend

import io.flutter.plugin.common.MethodChannel

/**
 * 结束呼叫结果
 */
class EndVoiceCallResult : MethodChannel.Result {
    /**
     * A null or non-Boolean result is logged as false.
     */
    override fun success(result: Any?) {
        io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "handleEndVoiceCall调用成功: ${result as? Boolean ?: false}")
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "handleEndVoiceCall调用失败: $errorCode - $errorMessage")
    }

    override fun notImplemented() {
        io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "handleEndVoiceCall方法未实现")
    }
}
