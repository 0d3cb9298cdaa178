/*
 * Requests the fine-location permission for Flutter code and suspends the caller until a result
 * arrives. requestLocationPermission first checks the grant, then finds the foreground Activity by
 * reflection. It may post an explanation dialog over methodChannel, then asks the system and waits
 * on a CompletableDeferred stored in locationRequestJob. That deferred is completed outside this
 * object. So locationRequestJob, dialogShown and methodChannel are state shared with the code that
 * receives the permission result, and with TaskRunnable, whose task 0 hides the dialog.
 */
package ai.calvalia.friend

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.flutter.plugin.common.MethodChannel

import ai.calvalia.friend.core.common.utils.AppUtils2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 位置权限处理工具类
 */
object LocationPermissionHelper {
    /**
     * Used to show the explanation dialog here and, from TaskRunnable task 0, to hide it; while
     * null, neither message is sent.
     */
    var methodChannel: MethodChannel? = null
    var pendingResult: MethodChannel.Result? = null
    /**
     * True only between posting the dialog and posting its hide, so each request posts at most one
     * hide.
     */
    var dialogShown = false
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Lets a second caller await the same outcome instead of starting another system request.
     */
    var locationRequestJob: CompletableDeferred<Boolean>? = null


    /**
     * 通过反射查找当前活动的 Activity。
     *
     */
    @SuppressLint("PrivateApi")
    fun findCurrentActivity(): Activity? {
        return try {
            // 访问 ActivityThread 类及其方法
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread")
            val activityThread = currentActivityThreadMethod.invoke(null)

            // 获取保存所有 Activity 的 mActivities 字段
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            // The safe cast turns a non-Map value into null, which ends the lookup with null;
            // otherwise the first record whose private paused flag is false supplies the Activity.
            val activities = activitiesField.get(activityThread) as? Map<*, *>

            // 取第一条未暂停的 ActivityRecord，读取其中的 activity 字段
            activities?.values?.firstOrNull { record ->
                record != null && !record.javaClass.getDeclaredField("paused")
                    .apply { isAccessible = true }.getBoolean(record)
            }?.let {
                val activityRecordClass = it.javaClass
                val activityField = activityRecordClass.getDeclaredField("activity")
                activityField.isAccessible = true
                activityField.get(it) as? Activity
            }
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field or method, is reported as no
            // Activity rather than thrown.
            null
        }
    }


    /**
     * 检查当前是否已拥有定位权限
     */
    fun hasLocationPermission(): Boolean {
        // Throws NullPointerException if AppUtils2.application has not been set yet.
        val context: Context = AppUtils2.application!!
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 异步申请位置权限（内部使用协程挂起，等待用户授权结果后恢复）
     */
    suspend fun requestLocationPermission(): Boolean {
        // 如果已经有权限，直接返回 true
        if (hasLocationPermission()) {
            return true
        }
        // 如果已有请求正在进行，则复用其等待结果
        locationRequestJob?.let {
            println("已有定位权限请求正在进行，复用等待结果")
            return it.await()
        }
        // 获取当前 Activity，若为空直接返回 false
        val activity = findCurrentActivity() ?: return false
        val shouldShowDialog = if (hasLocationPermission()) {
            false
        } else {
            val context: Context = AppUtils2.application!!
            val hasRequestedBefore = context.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE)
                .getBoolean("location_permission_requested", false)
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            )
            // Skips the dialog only when the permission was requested before and no rationale is
            // due, e.g. first request gives true, an earlier request with rationale true gives
            // true, and an earlier request with rationale false gives false.
            !(hasRequestedBefore && !shouldShowRationale)
        }

        // 创建一个 CompletableDeferred，用于等待权限结果
        val deferred = CompletableDeferred<Boolean>()
        // Published before the system request so the result handler and any concurrent caller can
        // find it.
        locationRequestJob = deferred

        // 记录已经请求过权限
        val context: Context = AppUtils2.application!!
        // Stored before asking, so the next call can tell a first request from a repeated one.
        context.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("location_permission_requested", true).apply()

        // 如果需要，先展示说明弹窗（异步分发通知 Flutter）
        if (shouldShowDialog) {
            // With no channel the system request still goes ahead, just without the explanation
            // dialog.
            methodChannel?.let { channel ->
                if (!dialogShown) {
                    dialogShown = true
                    val dialogArgs = mapOf(
                        "title" to "位置信息权限说明",
                        "description" to "为了发现并连接您的智能设备，需要获取位置信息",
                        "barrierDismissible" to false
                    )
                    // 在主线程中调用 Flutter 方法，通知显示弹窗
                    mainHandler.post(DispatchTask(channel, dialogArgs, 1))
                }
            }
        }

        // 在主线程发起系统权限请求
        withContext(Dispatchers.Main) {
            // 1001 is the request code attached to this request; requestPermissions is called on
            // the main thread.
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1001
            )
        }
        // 挂起直至权限结果被回传
        val result = deferred.await()

        // Runs once the deferred completes, granted or denied, and posts task 0 to hide the
        // dialog.
        if (dialogShown) {
            dialogShown = false
            mainHandler.post(TaskRunnable(0))
        }
        return result
    }
}
