/*
 * Checks a server for a newer app build and, when one exists, starts a download or shows an update
 * dialog. checkUpdate and checkUpdateWithResult both read the installed version code and ask
 * UpdaterService.fetchLatestVersion for the given channel. They pass the returned UpdateApkInfo to
 * startUpdate only when its code is higher, and the second also reports "new_version", "latest" or
 * "error". startUpdate fills a builder and validates the result. It then sets
 * ProviderConfig.authority and compares versions again against the package manager before
 * launching anything. All logging in startUpdate goes through ApkLegalityChecker.logger, which the
 * init block sets.
 */
package ai.calvalia.friend.updater

import ai.calvalia.chatto.R
import ai.calvalia.friend.core.common.utils.AppUtils2
import ai.calvalia.friend.core.shared.network.service.UpdaterService
import ai.calvalia.friend.core.shared.network.service.model.UpdateApkInfo
import android.app.Activity
import android.content.Intent
import android.os.Build
import appupdate.ApkLegalityChecker
import com.azhon.appupdate.manager.DownloadManager
import com.azhon.appupdate.manager.a_2
import com.azhon.appupdate.service.DownloadService
import com.azhon.appupdate.view.UpdateDialogActivity
import com.google.android.gms.internal.mlkit_common.m
import com.ss.android.ttvecamera.o
import provider.ProviderConfig
import java.util.Locale

object AppUpdater {

    /**
     * Runs once, on first access to the object, so the logger is set before any startUpdate call
     * logs.
     */
    init {
        // 设置更新库的日志组件
        ApkLegalityChecker.logger = o(1)
    }

    /**
     * 启动应用更新流程
     * 构建 DownloadManager，校验参数后启动下载服务或更新弹窗
     */
    private fun startUpdate(activity: Activity, apkInfo: UpdateApkInfo) {
        // The first group of assignments sets default values; the later ones from apkInfo
        // overwrite c, d, e, f, h, j and i, so the later writes win.
        val builder = a_2().apply {
            a = activity.application
            b = activity.javaClass.name
            c = ""
            d = ""
            e = Int.MIN_VALUE
            f = ""
            g = activity.application.externalCacheDir?.path
            h = -1
            i = ""
            j = ""
            k = ArrayList()
            l = true
            this.m = true
            n = true
            p = 1011
            q = -1
            r = -1
            s = -1
            t = -1

            this.c = apkInfo.url
            // Package name plus ".apk", for example "com.example.app.apk".
            this.d = activity.packageName + ".apk"
            this.h = R.mipmap.ic_calvalia
            this.e = apkInfo.code
            this.f = apkInfo.name
            // Picks the largest unit below the next threshold: 500 gives "500 B", 1536 gives 1536
            // / 1024.0 = "1.50 KB", and a null size gives "未知". Locale.ROOT keeps the decimal
            // separator a dot on every device locale.
            this.j = apkInfo.fileSize?.let { fileSize ->
                when {
                    fileSize < 1024 -> "$fileSize B"
                    fileSize < 1024 * 1024 -> String.format(
                        Locale.ROOT, "%.2f", fileSize / 1024.0
                    ) + " KB"

                    fileSize < 1024 * 1024 * 1024 -> String.format(
                        Locale.ROOT, "%.2f", fileSize / 1024.0 / 1024.0
                    ) + " MB"

                    else -> String.format(
                        Locale.ROOT, "%.2f", fileSize / 1024.0 / 1024.0 / 1024.0
                    ) + " GB"
                }
            } ?: "未知"
            this.i = apkInfo.description
            this.o = apkInfo.force
        }
        val manager: DownloadManager = m.h(builder)

        val tag = "AppUpdate." + "DownloadManager"
        val versionCode = manager.b
        val context = manager.a
        val apkName = manager.e
        // Each failed check only logs and returns, so nothing is downloaded or shown and no
        // exception reaches the caller.
        if (manager.d.isEmpty()) {
            ApkLegalityChecker.logger.e(tag, "apkUrl can not be empty!")
            return
        }
        if (apkName.isEmpty()) {
            ApkLegalityChecker.logger.e(tag, "apkName can not be empty!")
            return
        }
        if (!apkName.endsWith(".apk")) {
            ApkLegalityChecker.logger.e(tag, "apkName must endsWith .apk!")
            return
        }
        if (manager.h == -1) {
            ApkLegalityChecker.logger.e(tag, "smallIcon can not be empty!")
            return
        }
        // Set before the service or activity starts, as the package name plus ".fileProvider".
        ProviderConfig.authority = context.packageName + ".fileProvider"
        // 未设置版本号时直接开始下载
        if (versionCode == Int.MIN_VALUE) {
            context.startService(Intent(context, DownloadService::class.java))
            return
        }
        // Only logs; the version comparison below still runs.
        if (manager.i.isEmpty()) {
            ApkLegalityChecker.logger.e(tag, "apkDescription can not be empty!")
        }
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val currentVersionCode = if (Build.VERSION.SDK_INT >= 28) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
        // For example, 12 against an installed 11 opens the dialog; an equal code falls through to
        // the log below. FLAG_ACTIVITY_NEW_TASK lets an activity start from a non-Activity
        // context.
        if (versionCode.toLong() > currentVersionCode) {
            context.startActivity(
                Intent(context, UpdateDialogActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }
        ApkLegalityChecker.logger.d(tag, context.resources.getString(R.string.app_update_latest_version))
    }

    suspend fun checkUpdate(activity: Activity, channel: String) {

        // Returns silently when the installed version cannot be read.
        val versionCode = AppUtils2.getAppVersionInfo(activity)?.versionCode
            ?: return

        io.reactivex.rxjava3.exceptions.AppLog.info(
            "AppUpdater",
            "checkUpdate: current versionCode=$versionCode, channel=$channel"
        )
        // Suspends until the server answers; an unsuccessful response only logs.
        val response = UpdaterService.fetchLatestVersion(versionCode, channel)
        if (!response.success) {
            io.reactivex.rxjava3.exceptions.AppLog.info("AppUpdater", "Fail to get latest version: $response")
            return
        }
        val info = response.data as UpdateApkInfo?
        if (info?.let { versionCode < it.code } == true) {
            startUpdate(activity, info)
        } else {
            io.reactivex.rxjava3.exceptions.AppLog.info("AppUpdater", "Already the latest version")
        }
    }

    /**
     * 检查更新并返回结果字符串
     * @return "new_version" / "latest" / "error"
     */
    suspend fun checkUpdateWithResult(activity: Activity, channel: String): String {
        // Unlike checkUpdate, a missing version is reported as "error" instead of returning
        // silently.
        val pkgInfo = AppUtils2.getAppVersionInfo(activity) ?: return "error"
        val versionCode = pkgInfo.versionCode

        io.reactivex.rxjava3.exceptions.AppLog.info(
            "AppUpdater",
            "checkUpdateWithResult: current versionCode=$versionCode, channel=$channel"
        )
        val response = UpdaterService.fetchLatestVersion(versionCode, channel)
        if (!response.success) {
            io.reactivex.rxjava3.exceptions.AppLog.info("AppUpdater", "Fail to get latest version: $response")
            return "error"
        }

        val info = response.data as UpdateApkInfo?

        return if (info != null && versionCode < info.code) {
            startUpdate(activity, info)
            "new_version"
        } else {
            io.reactivex.rxjava3.exceptions.AppLog.info("AppUpdater", "Already the latest version")
            "latest"
        }
    }

}
