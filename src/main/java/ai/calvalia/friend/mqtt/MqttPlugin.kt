/*
 * Forwards MQTT messages to Flutter over the "mqtt" method channel. Attaching to the engine
 * creates the channel and subscribes a listener to MqttManager. Detaching clears the handler,
 * unsubscribes the listener and calls MqttAuthService.cleanup. Each message goes to Dart as
 * onReceiveMqttMessage on the UI thread, but only while an activity is attached.
 */
package ai.calvalia.friend.mqtt

import ai.calvalia.friend.mqtt.auth.MqttAuthService

import android.app.Activity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog

class MqttPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    lateinit var channel: MethodChannel
    private var activity: Activity? = null
    
    companion object {
        private const val TAG = "MqttPlugin"
    }
      private val mqttMessageListener = object : MqttMessageListener {
        override fun onMessage(topic: String, payloadText: String) {
            AppLog.info(TAG, "topic: $topic, payloadText: $payloadText")
            try {
                // Flutter method channels must be called on the main thread, hence runOnUiThread.
                // With no activity attached the message is dropped. Only the payload is sent; the
                // topic is just logged.
                this@MqttPlugin.activity?.runOnUiThread {
                    channel.invokeMethod("onReceiveMqttMessage", mapOf("message" to payloadText))
                }
            } catch (e: Exception) {
                // The catch only sees errors raised right away. If this runs off the UI thread,
                // the block runs later, outside this try.
                AppLog.error(TAG, "调用onReceiveMqttMessage失败: $e")
            }
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mqtt")
        channel.setMethodCallHandler(this)
        // The channel is assigned before subscribing, so the listener never reads the lateinit
        // channel before it is set.
        MqttManager.subscribe(mqttMessageListener)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        MqttManager.unsubscribe(mqttMessageListener)
        MqttAuthService.cleanup()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // No methods are handled on this channel
    }
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The activity reference is kept across configuration changes and is cleared only in
     * onDetachedFromActivity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

}
