/*
 * Answers Flutter method-channel calls about battery-optimization exemption, notification posting
 * and notification-listener access. It checks status through system services and the permission
 * APIs, or it launches system settings screens. onMethodCall routes each method name to one
 * private handler. Status handlers reply with maps holding "granted" and "permanentlyDenied"
 * booleans, and settings launchers reply with true or an error code. Every handler reads the
 * shared AppUtils2.application and starts activities with FLAG_ACTIVITY_NEW_TASK, because they are
 * launched from that context rather than from an activity.
 */
package app.permissions

import ai.calvalia.friend.LocationPermissionHelper
import ai.calvalia.friend.core.common.utils.AppUtils2
import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 权限通道处理器
 *
 * 这个类处理所有权限相关的Flutter方法调用，包括：
 * - 检查权限状态
 * - 请求权限
 * - 打开权限设置页面
 */
class PermissionChannelHandler() : MethodChannel.MethodCallHandler {
    /** The kind that a holder of this merged class gives it (w_2 keeps one of kind 15); the channel handler is 0. */
    var kind = 0

    /**
     * Secondary constructor whose only job is to set kind; the no-argument primary leaves it at 0.
     */
    constructor(kind: Int) : this() {
        this.kind = kind
    }

    /**
     * 处理方法调用
     * @param call 方法调用
     * @param result 结果回调
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown method names get notImplemented, so the Dart side gets a MissingPluginException
        // instead of waiting on a reply that never comes.
        when (call.method) {
            "checkBackgroundPermissionStatus" -> checkBackgroundPermissionStatus(result)
            "requestBackgroundPermission" -> requestBackgroundPermission(result)
            "openBackgroundPermissionSettings" -> openBackgroundPermissionSettings(result)
            "checkNotificationPermissionStatus" -> checkNotificationPermissionStatus(result)
            "requestNotificationPermission" -> requestNotificationPermission(result)
            "checkNotificationListenerPermission" -> checkNotificationListenerPermission(result)
            "openNotificationAccessSettings" -> openNotificationAccessSettings(result)
            "openAppSettings" -> openAppSettings(result)
            else -> result.notImplemented()
        }
    }

    /**
     * 检查后台权限状态
     */
    private fun checkBackgroundPermissionStatus(result: MethodChannel.Result) {
        // Stays false if the service lookup or query throws, for example when application is null,
        // so any failure is reported as not granted.
        var isIgnoringBatteryOptimizations = false
        try {
            val powerManager =
                AppUtils2.application!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            isIgnoringBatteryOptimizations =
                powerManager.isIgnoringBatteryOptimizations(AppUtils2.application!!.packageName)
        } catch (e: Exception) {
        }

        // permanentlyDenied is simply the negation of granted, since battery exemption has no
        // prompt state; a non-exempt app yields {granted: false, permanentlyDenied: true}.
        result.success(
            mapOf(
                "granted" to isIgnoringBatteryOptimizations,
                "permanentlyDenied" to !isIgnoringBatteryOptimizations
            )
        )
    }

    /**
     * 请求后台权限
     */
    private fun requestBackgroundPermission(result: MethodChannel.Result) {
        try {
            try {
                // First tries the per-package exemption dialog, which needs a package: URI. If
                // that launch throws, the optimization list and then the app details screen are
                // tried in turn.
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:${AppUtils2.application!!.packageName}")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppUtils2.application!!.startActivity(intent)
            } catch (e: Exception) {
                // 如果上面的方法失败，尝试使用backup方式
                try {
                    val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppUtils2.application!!.startActivity(intent)
                } catch (e: Exception) {
                    // 如果backup方式也失败，打开应用详情页
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", AppUtils2.application!!.packageName, null)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppUtils2.application!!.startActivity(intent)
                }
            }

            // Opening a screen grants nothing, so the reply is always false/false. The real state
            // is only known by calling checkBackgroundPermissionStatus again after the user
            // returns.
            result.success(mapOf("granted" to false, "permanentlyDenied" to false))
        } catch (e: Exception) {
            // Reached only when the last fallback throws, or when the application lookup itself
            // throws.
            result.error(
                "BACKGROUND_PERMISSION_ERROR",
                "Failed to open background permission settings: ${e.message}",
                null
            )
        }
    }

    /**
     * 打开后台权限设置页面
     */
    private fun openBackgroundPermissionSettings(result: MethodChannel.Result) {
        try {
            try {
                // Unlike requestBackgroundPermission, this skips the per-package dialog and goes
                // straight to the optimization list, with app details as the only fallback.
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppUtils2.application!!.startActivity(intent)
            } catch (e: Exception) {
                // 如果上面的方法失败，尝试使用backup方式
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", AppUtils2.application!!.packageName, null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppUtils2.application!!.startActivity(intent)
            }
            result.success(true)
        } catch (e: Exception) {
            result.error(
                "BACKGROUND_PERMISSION_SETTINGS_ERROR",
                "Failed to open background permission settings: ${e.message}",
                null
            )
        }
    }

    /**
     * 检查通知权限状态
     */
    private fun checkNotificationPermissionStatus(result: MethodChannel.Result) {
        val status = try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Android 13以下版本默认已授予通知权限
                mapOf("granted" to true, "permanentlyDenied" to false)
            } else {
                // On API 33 and above, the grant is read against the application context, so it
                // needs no activity.
                val hasNotificationPermission = ContextCompat.checkSelfPermission(
                    AppUtils2.application!!,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED

                // 检查是否被永久拒绝
                var permanentlyDenied = false
                // The rationale check runs only when permission is denied and a current activity
                // exists; otherwise permanentlyDenied stays false.
                // shouldShowRequestPermissionRationale is false both after "don't ask again" and
                // before the first request, so a never-requested permission is also reported as
                // permanently denied.
                if (!hasNotificationPermission) {
                    val activity = LocationPermissionHelper.findCurrentActivity()
                    if (activity != null) {
                        permanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    }
                }

                mapOf(
                    "granted" to hasNotificationPermission,
                    "permanentlyDenied" to permanentlyDenied
                )
            }
        } catch (e: Exception) {
            // Any exception, such as a null application, reports neither granted nor permanently
            // denied.
            mapOf("granted" to false, "permanentlyDenied" to false)
        }
        // The status map is logged before it is sent, so the log shows exactly what Dart received.
        io.reactivex.rxjava3.exceptions.AppLog.debug("MainActivity", "检查通知权限状态: $status")
        result.success(status)
    }

    /**
     * 请求通知权限
     */
    private fun requestNotificationPermission(result: MethodChannel.Result) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Android 13以下版本默认已授予通知权限
                result.success(mapOf("granted" to true, "permanentlyDenied" to false))
                return
            }

            // 获取当前Activity
            val activity = LocationPermissionHelper.findCurrentActivity()
            // A runtime request needs an activity. When the permission is not yet held, the result
            // is stored in LocationPermissionHelper.pendingResult, overwriting any earlier one,
            // and requestPermissions is called with request code 2003. This method then returns
            // without answering and leaves the reply to whatever later reads pendingResult.
            if (activity != null) {
                // 检查是否已经有权限
                if (ContextCompat.checkSelfPermission(
                        AppUtils2.application!!,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // An existing grant is answered immediately, so no dialog appears and
                    // pendingResult is left untouched.
                    result.success(mapOf("granted" to true, "permanentlyDenied" to false))
                    return
                }

                // 保存回调
                LocationPermissionHelper.pendingResult = result

                // 请求权限
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    2003
                )
            } else {
                // 如果无法获取当前Activity，打开通知设置页面
                try {
                    // EXTRA_APP_PACKAGE picks this app's notification page. The action needs API
                    // 26, which always holds here because this branch only runs on API 33 and
                    // above.
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils2.application!!.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppUtils2.application!!.startActivity(intent)
                } catch (e: Exception) {
                    // 如果上面的方法失败，尝试使用备选方法打开应用详情页
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", AppUtils2.application!!.packageName, null)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppUtils2.application!!.startActivity(intent)
                }

                // Only a settings screen was opened, so the reply is not granted and not
                // permanently denied.
                result.success(mapOf("granted" to false, "permanentlyDenied" to false))
            }
        } catch (e: Exception) {
            // Also covers the case where the app-details fallback throws inside the no-activity
            // branch.
            result.error(
                "NOTIFICATION_PERMISSION_ERROR",
                "Failed to request notification permission: ${e.message}",
                null
            )
        }
    }

    /**
     * 检查通知监听权限状态
     */
    private fun checkNotificationListenerPermission(result: MethodChannel.Result) {
        val status = try {
            val application = AppUtils2.application!!
            // Reads the secure setting as one raw string of flattened component names. A null
            // value, meaning no listeners are enabled, counts as not granted.
            val enabledListeners = Settings.Secure.getString(
                application.contentResolver,
                "enabled_notification_listeners"
            )

            // Each entry of the colon-separated listener list is matched on its exact package name.
            val hasPermission = enabledListeners?.split(':')?.any {
                // unflattenFromString returns null for an entry without '/', and such an entry
                // never matches; for example, "pkg/pkg.Service" yields the package "pkg".
                ComponentName.unflattenFromString(it)?.packageName == application.packageName
            } ?: false

            // As with battery exemption, not granted is reported as permanently denied, because
            // listener access can only be switched on in settings.
            mapOf(
                "granted" to hasPermission,
                "permanentlyDenied" to !hasPermission
            )
        } catch (e: Exception) {
            // An exception reports false/false, which differs from the normal not-granted answer
            // of false/true.
            mapOf("granted" to false, "permanentlyDenied" to false)
        }
        io.reactivex.rxjava3.exceptions.AppLog.debug("MainActivity", "检查通知监听权限状态: $status")
        result.success(status)
    }

    /**
     * 打开通知访问权限设置页面
     */
    private fun openNotificationAccessSettings(result: MethodChannel.Result) {
        try {
            val application = AppUtils2.application!!
            // There is no fallback here: if the listener settings screen cannot be started, the
            // error goes straight back to Dart.
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
            result.success(true)
        } catch (e: Exception) {
            // 如果上面的方法失败，返回错误
            result.error(
                "NOTIFICATION_ACCESS_SETTINGS_ERROR",
                "Failed to open notification access settings: ${e.message}",
                null
            )
        }

    }

    /**
     * 打开应用设置页面
     */
    private fun openAppSettings(result: MethodChannel.Result) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // fromParts builds the package:<name> URI that the details screen uses to show this
            // app.
            intent.data = Uri.fromParts("package", AppUtils2.application!!.packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppUtils2.application!!.startActivity(intent)
            // True only means the screen was launched, not that any permission changed.
            result.success(true)
        } catch (e: Exception) {
            result.error("SETTINGS_ERROR", "Failed to open app settings: ${e.message}", null)
        }
    }
}
