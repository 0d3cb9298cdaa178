/*
 * Chooses for each request how much of the exchange to log. It logs only request and response
 * lines while network logging is off, headers for URLs containing any configured fragment, and
 * full bodies otherwise, with Authorization and appkey redacted in both detailed modes.
 */
package app.network

import ai.calvalia.friend.core.common.utils.AppUtils2
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class SelectiveLoggingInterceptor(val conciseUrls: List<String>) : Interceptor {
    val basicLogger = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    val headersLogger = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
        redactHeader("Authorization")
        redactHeader("appkey")
    }

    val bodyLogger = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        redactHeader("Authorization")
        redactHeader("appkey")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The flag is read on every request, so toggling it takes effect without rebuilding the
        // client.
        if (!AppUtils2.networkLogEnabled.value) {
            return basicLogger.intercept(chain)
        }
        val url = chain.request().url.toUrl().toString()
        // 精简日志
        return if (conciseUrls.any { url.contains(it) }) {
            headersLogger.intercept(chain)
        }
        // 详细日志
        else {
            bodyLogger.intercept(chain)
        }
    }
}
