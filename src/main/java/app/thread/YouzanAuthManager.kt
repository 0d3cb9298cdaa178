/*
 * Parses Flutter user maps into YouzanUserProfile and runs the Youzan SDK login. login checks SDK
 * readiness, then sanitizes and caches the profile. It calls YouzanSDK.userLogin on the main
 * thread. Every outcome, early rejection included, reaches the caller through postResult, so
 * callbacks always run on the main looper.
 */
package app.thread

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.youzan.androidsdk.YouzanSDK

/**
 * Central place to track the Youzan user profile used for login.
 */
object YouzanAuthManager {
    private const val TAG = "YouzanAuthManager"

    /**
     * Written by login and cleared by clearCache, possibly from different threads. Volatile makes
     * each write visible across threads.
     */
    @Volatile
    private var cachedProfile: YouzanUserProfile? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns null for a null payload, or when openUserId is missing, not a String, or blank after
     * trimming. Other fields that are missing or not Strings become "", and gender becomes "0".
     */
    fun parseProfile(payload: Map<*, *>?): YouzanUserProfile? {
        if (payload == null) {
            Log.w(TAG, "mapFromFlutterArgs: youzanUser 为空")
            return null
        }
        val openUserIdRaw = (payload["openUserId"] as? String)?.trim()
        if (openUserIdRaw.isNullOrEmpty()) {
            Log.w(TAG, "mapFromFlutterArgs: 缺少 openUserId")
            return null
        }
        return YouzanUserProfile(
            openUserId = openUserIdRaw,
            avatar = payload["avatar"] as? String ?: "",
            extra = payload["extra"] as? String ?: "",
            nickName = payload["nickName"] as? String ?: "",
            gender = payload["gender"] as? String ?: "0" // 默认值 "0"
        )
    }

    fun login(profile: YouzanUserProfile, callback: (Boolean, String?) -> Unit) {
        if (!YouzanSDK.isReady()) {
            Log.w(TAG, "Youzan SDK 尚未初始化完成，跳过登录")
            postResult(callback, "SDK_NOT_READY", false)
            return
        }
        // Trims and then strips all inner whitespace: " ab c " becomes "abc". An empty id stays
        // "".
        val sanitizedOpenUserId = profile.openUserId
            .takeIf { it.isNotEmpty() }
            ?.trim()
            ?.replace("\\s+".toRegex(), "") ?: ""
        val sanitizedProfile = YouzanUserProfile(
            openUserId = sanitizedOpenUserId,
            avatar = trimOrEmpty(profile.avatar),
            extra = trimOrEmpty(profile.extra),
            nickName = trimOrEmpty(profile.nickName),
            gender = trimOrEmpty(profile.gender).ifBlank { "0" }
        )
        // A whitespace-only id becomes "" above. It is rejected here, and the cached profile is
        // dropped.
        if (sanitizedProfile.openUserId.isBlank()) {
            Log.w(TAG, "Youzan 登录缺少 openUserId")
            clearCache()
            postResult(callback, "INVALID_OPEN_USER_ID", false)
            return
        }
        // Cached before the SDK call, so the cache holds this profile even if the login then
        // fails.
        cachedProfile = sanitizedProfile
        val task: () -> Unit = {
            YouzanSDK.userLogin(sanitizedProfile.openUserId) { userInfo, error ->
                val success = userInfo != null
                val message = if (success) {
                    "Youzan 登录成功 openUserId=${sanitizedProfile.openUserId}"
                } else {
                    error?.message ?: "Youzan 登录失败"
                }
                Log.d(TAG, "Youzan SDK userLogin callback: success=$success, message=$message")
                postResult(callback, message, success)
            }
        }
        // On the main thread the SDK call runs at once. Otherwise it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke()
        } else {
            mainHandler.post(task)
        }
    }

    @Synchronized
    fun clearCache() {
        cachedProfile = null
    }

    /**
     * The parameters arrive as (message, success), but the callback is invoked as (success,
     * message).
     */
    private fun postResult(callback: (Boolean, String?) -> Unit, message: String?, success: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.invoke(success, message)
        } else {
            mainHandler.post { callback.invoke(success, message) }
        }
    }

    /**
     * A null value becomes "", and any other value is trimmed.
     */
    private fun trimOrEmpty(value: String?): String {
        return value?.trim() ?: ""
    }
}
