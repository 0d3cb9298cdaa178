/*
 * A Flutter plugin that serves the Youzan method channel. It tracks the current Activity and
 * application context through the engine and activity lifecycle callbacks. "openYouzanStore"
 * optionally logs in through YouzanAuthManager and then launches the store. "logoutYouzan" clears
 * the cached profile and logs out of the SDK. Every path answers the channel result exactly once.
 */
package app.thread

import android.app.Activity
import android.content.Context
import android.util.Log
import com.youzan.androidsdk.YouzanSDK
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class YouzanPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private var channel: MethodChannel? = null
    private var activity: Activity? = null
    private var appContext: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        appContext = binding.applicationContext
        val newChannel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME).apply {
            setMethodCallHandler(this@YouzanPlugin)
        }
        // Stored in the companion as well, so other code can reach the channel. A later attach
        // overwrites it, and detach sets it to null.
        sharedChannel = newChannel
        channel = newChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        sharedChannel = null
        appContext = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * Until reattachment, openYouzanStore answers ACTIVITY_NOT_READY.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openYouzanStore" -> {
                val act = activity
                if (act == null) {
                    result.error("ACTIVITY_NOT_READY", "Activity is not attached", null)
                    return
                }
                val url = call.argument<String>("url")
                val title = call.argument<String>("title")
                val youzanUserPayload = call.argument<Map<*, *>>("youzanUser")
                // Parsed before the url check. A missing or invalid user map gives null, which
                // leads to the no-login branch below.
                val profile = YouzanAuthManager.parseProfile(youzanUserPayload)
                // The checks run in order: activity, then url, then SDK readiness. Each failure
                // answers with a distinct error code.
                if (url.isNullOrBlank()) {
                    result.error("INVALID_ARGUMENT", "Youzan url is required", null)
                    return
                }
                
                // 检查 SDK 是否已准备好
                if (!YouzanSDK.isReady()) {
                    Log.w(TAG, "Youzan SDK 尚未准备好，无法打开商城")
                    result.error("SDK_NOT_READY", "Youzan SDK 未完成初始化", null)
                    return
                }

                // The only place that answers success for this method, so each branch must call it
                // exactly once.
                val launchStore = {
                    YouzanStoreLauncher.launch(act, url, title)
                    result.success(null)
                }
                
                // 只有在提供了用户信息时才尝试登录
                if (profile != null) {
                    Log.d(TAG, "收到用户信息，尝试先登录 Youzan 后再打开商城")
                    // A failed login does not block the store; it is only logged. The callback
                    // arrives on the main thread via postResult.
                    YouzanAuthManager.login(profile) { ok, message ->
                        if (!ok) {
                            Log.w(TAG, "Youzan 登录失败，直接打开商城: $message")
                        }
                        launchStore()
                    }
                } else {
                    Log.d(TAG, "未随请求携带有赞用户信息，清理本地缓存以避免复用历史账号")
                    // Clearing here means a request without a user leaves no earlier profile
                    // cached.
                    YouzanAuthManager.clearCache()
                    launchStore()
                }
            }
            "logoutYouzan" -> {
                val ctx = appContext
                // Set only between engine attach and detach.
                if (ctx == null) {
                    result.error("CONTEXT_NOT_READY", "Application context is missing", null)
                    return
                }
                
                // 1. 清除本地缓存
                YouzanAuthManager.clearCache()
                
                // 2. 调用有赞 SDK 退出登录
                try {
                    // Any exception is logged and swallowed, so Flutter receives success even when
                    // the logout throws.
                    YouzanSDK.userLogout(ctx.applicationContext)
                    Log.d(AUTH_TAG, "Youzan 登出成功，已清理缓存信息")
                } catch (e: Exception) {
                    Log.e(AUTH_TAG, "Youzan 登出失败: ${e.message}", e)
                }
                
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        private const val CHANNEL_NAME = "ai.calvalia.friend/youzan"
        /**
         * The log tag is the channel name itself.
         */
        private const val TAG = CHANNEL_NAME
        private const val AUTH_TAG = "YouzanAuthManager"

        /**
         * Public and mutable. It is set on attach and cleared on detach.
         */
        var sharedChannel: MethodChannel? = null
    }
}
