package paycallback

import android.util.Log
import callback.PayResultListener
import io.flutter.plugin.common.MethodChannel
import payment.PaymentPlugin

/**
 * Hands a UnionPay mini-program payment's result to the Dart call that started it. Kind 1 is the
 * Alipay mini program, kind 2 the WeChat one.
 */
class PaymentResultCallback(
    val plugin: PaymentPlugin,
    val result: MethodChannel.Result,
    val kind: Int
) : PayResultListener {
    override fun onResult(code: String?, message: String?) {
        Log.d("PaymentPlugin", "UnionPay ${if (kind == 1) "Alipay" else "WeChat"} mini program result: $code")
        PaymentPlugin.handleUnionPayCallback(code, message, result)
    }
}
