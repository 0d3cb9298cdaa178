/*
 * Turns process and activity lifecycle callbacks into one foreground/background signal for the
 * onStateChanged callback. The process-level onStart/onStop and the first-started/last-stopped
 * activity transitions both go through reportRunningState. That method drops any report equal to
 * the last one, so the overlapping sources give one notification per real change.
 */
package ai.calvalia.friend

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppRunningStatusMonitor(
    val app: FriendApplication,
    val onStateChanged: MultiCaseLambda
) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities between onActivityStarted and onActivityStopped. With two activities
     * started, only the first start reports true, and only the stop that brings the count back to
     * zero reports false.
     */
    var startedActivityCount = 0
    /**
     * Null until the first report, so that first report is never treated as unchanged.
     */
    var lastReportedState: Boolean? = null
    var hasReported = false

    override fun onStart(owner: LifecycleOwner) {
        // 进程前台
        reportRunningState(
            reason = "processLifecycle.onStart",
            isRunning = true,
            force = false
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        // 进程后台
        reportRunningState(
            reason = "processLifecycle.onStop",
            isRunning = false,
            force = false
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        if (startedActivityCount == 1) {
            // 第一个 Activity 可见
            reportRunningState(
                reason = "activityStarted",
                isRunning = true,
                force = false
            )
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        // Clamped so that a stop without a matching start, such as for an activity started before
        // this monitor was registered, cannot push the count below zero.
        startedActivityCount = (startedActivityCount - 1).coerceAtLeast(0)
        if (startedActivityCount == 0) {
            // 所有 Activity 都不可见
            reportRunningState(
                reason = "activityStopped",
                isRunning = false,
                force = false
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    fun reportRunningState(reason: String, isRunning: Boolean, force: Boolean) {
        if (!force && lastReportedState == isRunning) {
            io.reactivex.rxjava3.exceptions.AppLog.info(
                "AppRunningStatusMonitor",
                "应用运行状态未变化，忽略上报: state=$isRunning, reason=$reason"
            )
            return
        }
        lastReportedState = isRunning
        io.reactivex.rxjava3.exceptions.AppLog.info(
            "AppRunningStatusMonitor",
            "应用运行状态变化: state=$isRunning, reason=$reason"
        )
        onStateChanged(isRunning)
    }
}
