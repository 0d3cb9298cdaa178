/*
 * Adds shared headers to each outgoing request before it proceeds down the chain. It adds a trace
 * id when none is set, then app and device headers that are built once from the application
 * context and cached in ApiClient.extraHeaders. Only for URLs on ApiClient.host does it add a JSON
 * content type, appkey and Authorization. A builder is created only when something must be added.
 */
package app.network

import ai.calvalia.friend.core.common.utils.AppUtils2
import ai.calvalia.friend.core.shared.network.service.UserSessionManager
import android.os.Build
import android.provider.Settings
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var builder: Request.Builder? = null

        if (request.headers["X-Trace-Id"] == null) {
            builder = request.newBuilder()
            val traceId = UUID.randomUUID().toString()
            builder.addHeader(
                "X-Trace-Id",
                traceId.replace("-", "")
            )
        }

        // Copies the cached map and adds the OAID on each request, because oaid is volatile and
        // may be set after the cache was filled; the cached map itself never holds X-OAID.
        val commonHeaders: Map<String, String> = ApiClient.extraHeaders?.let {
            HashMap<String, String>(it).apply {
                ApiClient.putHeader("X-OAID", ApiClient.oaid, this)
            }
        } ?: run {
            // With no application context nothing is cached, so building the map is tried again on
            // the next request.
            val context = AppUtils2.application ?: return@run emptyMap()
            val map = LinkedHashMap<String, String>().apply {
                // API-REQUEST-FROM
                ApiClient.putHeader("API-REQUEST-FROM", "Android", this)
                ApiClient.putHeader("X-App-Id", context.packageName, this)
                val versionName = AppUtils2.getAppVersionInfo(context)?.versionName
                // Keeps only the last 9 characters of a longer version name, e.g. 1.2.3-beta-45
                // (13 chars) drops 4 and sends 3-beta-45.
                if ((versionName?.length ?: 0) > 9) {
                    ApiClient.putHeader("X-App-Version", versionName?.drop((versionName.length - 9).coerceAtLeast(0)), this)
                } else {
                    ApiClient.putHeader("X-App-Version", versionName, this)
                }
                ApiClient.putHeader("X-Platform", "android", this)
                val deviceId = kotlin.runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull()
                ApiClient.putHeader("X-Device-Id", deviceId, this)
                ApiClient.putHeader("X-Device-Model", Build.MODEL, this)
                ApiClient.putHeader("X-Device-Manufacturer", Build.MANUFACTURER, this)
                ApiClient.putHeader("X-System-Version", Build.VERSION.RELEASE, this)
                ApiClient.putHeader("X-Rom-Version", Build.VERSION.INCREMENTAL, this)
                ApiClient.extraHeaders = this
            }
            HashMap<String, String>(map).apply {
                ApiClient.putHeader("X-OAID", ApiClient.oaid, this)
            }
        }

        if (commonHeaders.isNotEmpty()) {
            builder = builder ?: request.newBuilder()
            for ((key, value) in commonHeaders) {
                if (request.header(key) == null) {
                    builder.addHeader(key, value)
                }
            }
        }

        val url = request.url.toUrl().toString()
        if (isConfiguredHost(url)) {
            builder = builder ?: request.newBuilder()
            if (request.headers("Content-Type").isEmpty()) {
                builder.addHeader("Content-Type", "application/json")
            }
            // Unlike Content-Type, these are added without checking for existing values, so a
            // caller's own value stays alongside them. The token is empty when no user is signed
            // in.
            builder.addHeader("appkey", "YOUR_APP_KEY")
                .addHeader("Authorization", UserSessionManager.currentUser?.accessToken.orEmpty())
        }

        if (builder != null) {
            request = builder.build()
        }
        return chain.proceed(request)
    }

    private fun isConfiguredHost(url: String): Boolean {
        val host = ApiClient.host?.toString()
        if (host.isNullOrEmpty()) return false
        val base = "https://$host"
        if (!url.startsWith(base)) return false
        if (base.endsWith("/") || url.length == base.length) return true
        return url[base.length] in "/?:#"
    }
}
