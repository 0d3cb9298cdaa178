/*
 * Holds the app-wide application reference and the network logging flag, and reads the installed
 * package's version.
 */
package ai.calvalia.friend.core.common.utils

import ai.calvalia.friend.FriendApplication
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object AppUtils2 {
    private val lazyValue: Lazy<String> = lazy { "iwatch ble" }
    val lazyValue2: Lazy<FriendApplication> = lazy { FriendApplication.instance }
    /**
     * Null until assigned elsewhere. Both context and BitmapUtils.toBitmap read it on each access,
     * so they see null before then.
     */
    var application: FriendApplication? = null
    val context: Context? get() = application

    /** Whether requests are logged with headers and bodies (SelectiveLoggingInterceptor). */
    val networkLogEnabled = kotlinx.coroutines.flow.MutableStateFlow(false)

    fun getAppVersionInfo(context: Context): AppVersionInfo? {
        return try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName becomes an empty string. A missing package is printed and yields
            // null instead of throwing.
            val versionName = packageInfo.versionName ?: ""
            val versionCode = packageInfo.versionCode
            AppVersionInfo(versionName, versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }
}
