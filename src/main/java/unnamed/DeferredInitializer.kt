/*
 * Packs many lazily built values into one function object, where the id given at construction
 * picks the branch that invoke runs. The branches yield codecs, debug and user flags, display
 * density, Retrofit service proxies, location and MQTT services, sound and notification setup, or
 * Compose values. Nothing is cached, so every invoke call repeats its branch's work and side
 * effects.
 */
package unnamed

import ai.calvalia.friend.MultiCaseLambda
import ai.calvalia.friend.core.common.utils.AppUtils2
import ai.calvalia.friend.core.common.utils.GsonUtils
import ai.calvalia.friend.core.shared.network.service.ApkVersionApi
import ai.calvalia.friend.core.shared.network.service.CipherApi
import ai.calvalia.friend.core.shared.network.service.EncryptionKeyApi
import ai.calvalia.friend.core.shared.network.service.OssUploadApi
import ai.calvalia.friend.core.shared.network.service.ScriptLogApi
import ai.calvalia.friend.core.shared.utils.EncryptionKeyManager
import ai.calvalia.friend.mqtt.auth.MqttAuthService
import ai.calvalia.friend.notificationcenter.NotificationConfigItem

import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.os.UserHandle

import androidx.compose.foundation.a1_2
import androidx.compose.foundation.e0_2
import androidx.compose.foundation.gestures.l0
import androidx.compose.foundation.layout.g0
import androidx.compose.foundation.p1
import androidx.compose.foundation.q0_2
import androidx.compose.foundation.text.m
import androidx.compose.runtime.snapshots.w_2

import app.network.ApiClient

import converter.GsonFactory

import location.LocationServices
import location.LocationTracker

import notificationconfig.NotificationConfigLoader

import retrofit2.Retrofit

import sound.SoundEffectManager

/**
 * 延迟初始化的辅助工具
 */
class DeferredInitializer(val id: Int) : () -> Any? {

    /**
     * The argument is not used, and this constructor always fixes the id at 26.
     */
    constructor(state: androidx.compose.foundation.text.input.internal.h_2) : this(26)

    /**
     * The result is Any?, so each caller must cast it to the type its id produces.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> AppMessageCodec()
            1 -> {
                // true when the application is debuggable
                val context = AppUtils2.context
                // A missing context yields false instead of throwing.
                context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
            2 -> {
                // reads the hidden UserHandle.myUserId() through reflection
                val args = arrayOf<Any?>()
                val parameterTypes = ArrayList<Class<*>>(0).toTypedArray()
                // An empty parameter array selects the no-argument overload, and invoking with a
                // null receiver works because myUserId is static. setAccessible lets the call
                // through even though the method is hidden.
                val method = UserHandle::class.java.getDeclaredMethod("myUserId", *parameterTypes)
                method.isAccessible = true
                method.invoke(null, *args) as Int
            }
            // System resources give the density without needing any app context.
            3 -> Resources.getSystem().displayMetrics.density
            // Ids 4, 5, 6 and 8 all build their proxies from the one Retrofit held by ApiClient.
            4 -> ApiClient.getRetrofit().b(CipherApi::class.java)
            5 -> ApiClient.getRetrofit().b(EncryptionKeyApi::class.java)
            6 -> ApiClient.getRetrofit().b(ApkVersionApi::class.java)
            7 -> {
                // Id 7 builds a separate Retrofit with its own base URL while reusing the shared
                // HTTP client and Gson instance.
                val builder = Retrofit.Builder()
                builder.callFactory(ApiClient.getHttpClient())
                builder.baseUrl("https://api.service.example/gateway/agent-api/")
                builder.addConverterFactory(GsonFactory.create(GsonUtils.gson))
                builder.build().create(OssUploadApi::class.java)
            }
            8 -> ApiClient.getRetrofit().b(ScriptLogApi::class.java)
            9 -> {
                // The key and its timestamp are reset together so neither outlives the other.
                EncryptionKeyManager.cachedPublicKeyBase64 = null
                EncryptionKeyManager.cachedKeyTimestamp = 0L
                Unit
            }
            // Unlike id 13, ids 10 and 11 throw NullPointerException when the context is unset.
            10 -> LocationServices(AppUtils2.context!!)
            11 -> LocationTracker(AppUtils2.context!!)
            12 -> MqttAuthService.getInstance()
            13 -> {
                val context = AppUtils2.context
                var manager: SoundEffectManager? = null
                if (context == null) {
                    io.reactivex.rxjava3.exceptions.AppLog.error(
                        "NotificationRuntime",
                        "AppUtils.context is null, cannot init SoundEffectManager"
                    )
                } else {
                    manager = SoundEffectManager(context)
                }
                manager
            }
            14 -> {
                // configs is read first, which touches NotificationConfigItem before the reload
                // runs.
                NotificationConfigItem.configs
                NotificationConfigLoader.reload()
                io.reactivex.rxjava3.exceptions.AppLog.info(
                    "NotificationRuntime",
                    "Notification config reloaded from cloud config update"
                )
                Unit
            }
            15 -> {
                val observer = w_2(MultiCaseLambda(7))
                observer.e()
                observer
            }
            16 -> {
                // Only e0_2.a is returned, and q0_2.a is read just for the access.
                q0_2.a
                e0_2.a
            }
            17 -> throw NullPointerException()
            18 -> a1_2()
            19 -> p1(0)
            20 -> throw NullPointerException()
            21 -> {
                l0.a
                Unit
            }
            22 -> {
                l0.a
                true
            }
            23 -> g0()
            24 -> {
                m.a
                null
            }
            25 -> {
                androidx.compose.foundation.text.contextmenu.provider.g_2.a
                null
            }
            26 -> throw NullPointerException()
            27 -> throw NullPointerException()
            28 -> throw NullPointerException()
            else -> throw NullPointerException()
        }
    }
}
