/*
 * Restarts the app by starting its launch intent in a new task, finishing this activity's affinity
 * and then killing the current process. The new activity must be started first, since nothing
 * after killProcess runs. A missing launch intent throws at the non-null assertion and is only
 * logged.
 */
package ai.calvalia.friend

import android.content.Intent
import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper

class RestartAppRunnable(val activity: MainActivity) : Runnable {
    override fun run() {
        try {
            val intent = activity.context.packageManager
                .getLaunchIntentForPackage(activity.context.packageName)!!
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.context.startActivity(intent)
            io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "restartAppProcess: intent=$intent")
            activity.finishAffinity()
            val myPid = android.os.Process.myPid()
            AppAopHelper.onAppExit()
            android.os.Process.killProcess(myPid)
        } catch (e: Exception) {
            io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "重启应用失败: ${e.message}")
        }
    }

}
