/*
 * Bridges a Flutter method channel named "payment" to native payment flows: opening a WeChat mini
 * program through the WeChat open SDK, and starting UnionPay payments through PaymentManager.
 * Calls arrive in onMethodCall. For the two UnionPay mini program methods, a PaymentResultCallback
 * holding the Flutter Result is stored as PaymentManager's listener before startPay, so the reply
 * reaches Dart later. Alipay return deep links come either in the launch intent on attach or
 * through onNewIntent, and their query parameters go to that same listener. onAttachedToEngine
 * must run before any call, and the activity must be attached for payments.
 */
package payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import paycallback.PaymentResultCallback
import pay.bridge.PaymentManager
import payparams.PayParams

/**
 * 支付插件，支持微信小程序跳转和银联支付。
 */
class PaymentPlugin: FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.NewIntentListener {
  /**
   * Assigned in onAttachedToEngine; onMethodCall and onDetachedFromEngine depend on that having
   * happened first.
   */
  private lateinit var channel : MethodChannel
  /**
   * Non-null only between attach and detach; the UnionPay methods reply with a failed map while it
   * is null.
   */
  private var activity: Activity? = null
  private var context: Context? = null
  private var binding: ActivityPluginBinding? = null

  /**
   * Maps a UnionPay result code and info to a status map and sends it to the given result.
   */
  companion object {
    /**
     * JvmStatic exposes this to Java callers as a static method on PaymentPlugin.
     */
    @JvmStatic
    fun handleUnionPayCallback(code: String?, info: String?, result: Result) {
      // Every branch answers through result.success, so Dart always gets a status map rather than
      // a platform error, even when code or info is null.
      if (code != null && info != null) {
        Log.d("PaymentPlugin", "UnionPay callback: code=$code, info=$info")
        if (code == "0000") {
          result.success(mapOf("status" to "success", "message" to "支付成功"))
        } else if (code == "1000") {
          result.success(mapOf("status" to "cancelled", "message" to "用户取消支付"))
        } else {
          // For example, code "2001" with info "timeout" gives the message "支付失败: (2001) timeout"
          // with status "failed".
          val errorMessage = "支付失败: (" + code + ") " + info
          result.success(mapOf("status" to "failed", "message" to errorMessage))
        }
      } else {
        Log.e("PaymentPlugin", "UnionPay callback with null result.")
        result.success(mapOf("status" to "failed", "message" to "Callback returned null"))
      }
    }
  }

  /**
   * 处理支付宝 deep link 回调，自动派发到 PaymentManager 实例。
   * @return 如果是支付宝回调并已处理，返回 true，否则 false。
   */
  fun handleAlipayCallback(intent: Intent): Boolean {
    val uri = intent.data
    // Only an exact scheme "hilight" and host "backfromalipay" match; any other intent returns
    // false and is left to other handlers.
    if (uri != null && uri.scheme == "hilight" && uri.host == "backfromalipay") {
      val errCode = uri.getQueryParameter("errCode")
      val errStr = uri.getQueryParameter("errStr")
      // An absent errCode or errStr query parameter is passed on as null.
      PaymentManager.getInstance(activity).resultListener.onResult(errCode, errStr)
      return true
    }
    return false
  }

  /**
   * Called when an activity is attached to the engine.
   * Registers the new intent listener and handles Alipay callback if present.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    this.binding = binding
    // Registering here lets deep links that arrive while the activity is already running reach
    // onNewIntent.
    binding.addOnNewIntentListener(this)

    // Check if activity was launched with Alipay callback intent
    val intent = binding.activity.intent
    // The return value is ignored; an activity started directly by the Alipay link is handled here
    // instead of in onNewIntent.
    handleAlipayCallback(intent)
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "payment")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Stops the channel from dispatching calls to this instance.
    channel.setMethodCallHandler(null)
    context = null
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    Log.d("PaymentPlugin", "onMethodCall: ${call.method}")
    // 处理微信小程序跳转
    if (call.method == "launchWechatMiniProgram") {
      val userName = call.argument<String>("userName")
      // A missing path becomes an empty string and a missing type becomes 0; only userName is
      // required.
      val path = call.argument<String>("path") ?: ""
      val miniprogramType = call.argument<Int>("miniprogramType") ?: 0
      Log.i("PaymentPlugin", "launchWechatMiniProgram: userName=$userName, path=$path, miniprogramType=$miniprogramType")
      if (userName == null) {
        Log.e("PaymentPlugin", "launchWechatMiniProgram failed: userName is required")
        result.success(mapOf("status" to "failed", "message" to "userName is required"))
        return
      }
      val appId = "YOUR_WECHAT_APP_ID"
      // A new API object is created and the app ID registered on every launch call.
      val api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId)
      api.registerApp(appId)
      val req = com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req()
      req.userName = userName
      req.path = path
      req.miniprogramType = miniprogramType
      // The result reflects only the boolean from sendReq, so "success" means the request was
      // handed off, not that the mini program finished.
      val sendResult = api.sendReq(req)
      Log.i("PaymentPlugin", "launchWechatMiniProgram sendReq result: success=$sendResult")
      if (sendResult) {
        result.success(mapOf("status" to "success", "message" to ""))
      } else {
        Log.e("PaymentPlugin", "launchWechatMiniProgram failed: Failed to send request to WeChat")
        result.success(mapOf("status" to "failed", "message" to "Failed to send request to WeChat"))
      }
      return
    }
    // 处理支付
    val paymentInfo = call.argument<String>("paymentInfo")
    if (paymentInfo == null) {
      result.success(mapOf("status" to "failed", "message" to "paymentInfo or activity is null"))
      return
    }
    when (call.method) {
      "payWithWechatPay" -> {
        result.notImplemented()
      }
      "payWithAlipay" -> {
        result.notImplemented()
      }
      "payWithUnionPayAlipay" -> {
        result.notImplemented()
      }
      "payWithUnionPayWechatMiniProgram" -> {
        Log.d("PaymentPlugin", "Calling UnionPay with channel: $channel, paymentInfo: $paymentInfo")
        val t = PayParams()
        // This method sends channel type "05"; the Alipay mini program branch sends "03".
        t.channelType = "05"
        t.paymentInfo = paymentInfo
        if (activity == null) {
          result.success(mapOf("status" to "failed", "message" to "paymentInfo or activity is null"))
          return
        }
        activity?.let {
          // Assigning the listener replaces any earlier one, so only the most recent call's Result
          // receives later callbacks through it.
          PaymentManager.getInstance(it).resultListener = PaymentResultCallback(this, result, 2)
          PaymentManager.getInstance(it).startPay(t)
        }
      }
      "payWithUnionPayAlipayMiniProgram" -> {
        Log.d("PaymentPlugin", "Calling UnionPay with channel: $channel, paymentInfo: $paymentInfo")
        val t = PayParams()
        t.channelType = "03"
        t.paymentInfo = paymentInfo
        if (activity == null) {
          result.success(mapOf("status" to "failed", "message" to "paymentInfo or activity is null"))
          return
        }
        activity?.let {
          // Same flow as the WeChat branch, but with "03" and 1 passed to the callback.
          PaymentManager.getInstance(it).resultListener = PaymentResultCallback(this, result, 1)
          PaymentManager.getInstance(it).startPay(t)
        }
      }
      "payWithUnionPayQuickPass" -> {
        result.notImplemented()
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * 处理支付宝 deep link 回调（onNewIntent）。
   * @return 如果是支付宝回调，返回 true，否则 false。
   */
  override fun onNewIntent(intent: Intent): Boolean {
    // Returning true marks the intent as consumed by this plugin.
    return handleAlipayCallback(intent)
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    // Rerunning the attach logic stores the new activity and checks its launch intent again.
    onAttachedToActivity(binding)
  }
}
