/*
 * Holds process-wide networking state: the host, a cached header map, and the lazily built OkHttp
 * client and p0_2 instance that is built on top of it. setHost drops both cached objects so the
 * next call rebuilds them for the new host, then notifies the listeners. putHeader adds a header
 * only when its value is non-empty and header-safe.
 */
package app.network

import ai.calvalia.friend.core.common.utils.GsonUtils
import callback.BaseUrlChangeListener
import com.google.android.gms.internal.mlkit_vision_common.ListHelper
import converter.GsonFactory
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.o0_2
import retrofit2.p0_2

object ApiClient {

    @JvmField
    var host: String = ""

    /**
     * CopyOnWriteArrayList lets listeners be added from other threads while setHost iterates,
     * without a ConcurrentModificationException.
     */
    val listeners = CopyOnWriteArrayList<BaseUrlChangeListener>()

    var extraHeaders: LinkedHashMap<String, String>? = null

    @Volatile
    var oaid: String? = null

    @JvmField
    var httpClient: OkHttpClient? = null

    @JvmField
    var retrofit: p0_2? = null

    fun getRetrofit(): p0_2 {
        if (retrofit == null) {
            retrofit = o0_2().apply {
                a = getHttpClient()
                b("https://$host")
                a(GsonFactory.create(GsonUtils.gson))
            }.c()
        }
        return retrofit!!
    }

    fun getHttpClient(): OkHttpClient {
        if (httpClient == null) {
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(CommonHeaderInterceptor())
            builder.addInterceptor(
                SelectiveLoggingInterceptor(ListHelper.listOf(
                    "/common-api/util/oss_url_file_analysis",
                    "/common-api/util/oss_url_file",
                    "/gateway/agent-api/v1/encryption/encrypt",
                    "/gateway/agent-api/v1/encryption/decrypt"
                ))
            )
            httpClient = builder.build()
        }
        return httpClient!!
    }

    fun putHeader(key: String, value: String?, map: HashMap<String, String>) {
        if (value.isNullOrEmpty()) {
            return
        }
        var newValue: String = value
        var i = 0
        // Scans for any character outside printable ASCII, with tab allowed. At the first such
        // character the whole original value is URL-encoded, e.g. "Pixel é" becomes
        // "Pixel+%C3%A9". If encoding fails the result is an empty string, so the header is
        // skipped.
        while (true) {
            if (i >= newValue.length) {
                break
            }
            val cAt = newValue[i]
            if ((cAt.code > 31 || cAt === '\t') && cAt.code < 127) {
                i++
                continue
            }
            newValue = kotlin.runCatching {
                URLEncoder.encode(value, Charsets.UTF_8.name())
            }.getOrDefault("")
            break
        }
        if (newValue.isNotEmpty()) {
            map[key] = newValue
        }
    }

    /**
     * 设置基础URL
     */
    fun setHost(newHost: String) {
        host = if (newHost.startsWith("https://")) newHost.substring(8) else newHost
        httpClient = null
        retrofit = null
        listeners.forEach { it.invoke() }
    }

}
