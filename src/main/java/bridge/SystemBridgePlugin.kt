/*
 * Flutter plugin that handles two calls on its method channel: getPlatformVersion answers with the
 * Android release string, and openSchema starts an activity for a URL or intent: URI.
 * onAttachedToEngine must run first, since it sets the lateinit context and channel the handler
 * uses. openSchema replies true when an activity or the fallback starts, false when nothing
 * handles the intent and there is no fallback URL, and an error otherwise.
 */
package bridge

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Opens URL schemes and `intent:` URIs requested from Dart over a method channel.
 */
class SystemBridgePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var channel: MethodChannel
    lateinit var applicationContext: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "ai.calvalia.friend/system_bridge")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "openSchema" -> {
                val schema = call.argument<String>("schema")
                // A null or empty schema returns INVALID_ARGUMENT without launching anything.
                if (schema.isNullOrEmpty()) {
                    result.error("INVALID_ARGUMENT", "schema parameter is required", null)
                    return
                }

                try {
                    val intent = parseIntent(schema).apply {
                        // Starting an activity from the application context, not from an Activity,
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    try {
                        applicationContext.startActivity(intent)
                        result.success(true)
                    } catch (e: ActivityNotFoundException) {
                        // For intent: URIs, an S.browser_fallback_url=... part becomes this string
                        // extra, which is then opened as a plain VIEW intent.
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        if (!fallbackUrl.isNullOrEmpty()) {
                            val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            applicationContext.startActivity(fallbackIntent)
                            result.success(true)
                        } else {
                            result.success(false)
                        }
                    }
                } catch (e: Exception) {
                    // Catches parse errors from parseIntent and failures of the fallback launch.
                    result.error("SCHEMA_LAUNCH_FAILED", e.localizedMessage, null)
                }
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        fun parseIntent(schema: String): Intent {
            val trimmed = schema.trim()

            return if (trimmed.startsWith("intent://", ignoreCase = true) ||
                trimmed.startsWith("intent:", ignoreCase = true)
            ) {
                Intent.parseUri(trimmed, Intent.URI_INTENT_SCHEME).apply {
                    // An intent: URI without an action defaults to VIEW.
                    if (action == null) {
                        action = Intent.ACTION_VIEW
                    }
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector leaves resolution to action, category and
                    // data, so any explicit target named in the URI is ignored.
                    component = null
                    selector = null
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(trimmed))
            }
        }
    }
}
