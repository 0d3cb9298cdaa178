/*
 * Gets the device OAID through the MdidSdkHelper SDK and reports it as an OaidResult with its
 * status code, certificate source and elapsed time. getOaidInfo runs under a mutex. It loads the
 * native library, sets the SDK's global timeout once, and makes sure InitCert has accepted a
 * certificate. It then requests the OAID and retries once with a forced certificate refresh if the
 * SDK reports a certificate error. ensureCertReady tries process memory, then a fresh download or
 * the MMKV cache, then a bundled asset, then one more download. The volatile flags let later calls
 * skip native loading, timeout setup and certificate work.
 */
package ai.calvalia.friend.oaid

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.exceptions.AppLog
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object OaidManager {

    /**
     * Values reported as CertState.source; ensureCertReady also reports "memory" for its
     * in-process shortcut.
     */
    private const val CERT_SOURCE_REMOTE = "remote"
    private const val CERT_SOURCE_CACHE = "cache"
    private const val CERT_SOURCE_ASSET = "asset"
    private const val CERT_SOURCE_NONE = "none"
    /**
     * Bounds each OAID request in requestOaidPayload; certificate downloads use their own 5,000 ms
     * connect and read timeouts.
     */
    private const val CERT_TIMEOUT_MS = 7_000L
    /** Where the vendor certificate is fetched from; tests and the launcher point it at the local gateway. */
    @Volatile
    var certFetchEndpoint = "https://cdn.example/cert/oaid.cert.pem"
    /**
     * MMKV keys for the last downloaded PEM and the wall-clock millis at which it was stored.
     */
    private const val KV_OAID_CERT_CACHE = "oaid_cert_cache"
    private const val KV_OAID_CERT_FETCH_AT = "oaid_cert_fetch_at"
    /**
     * 24 hours in milliseconds; a cached certificate at least this old triggers a download.
     */
    private const val OAID_CERT_CACHE_TTL = 86_400_000L
    /**
     * Passed to MdidSdkHelper.setGlobalTimeout only until one call succeeds.
     */
    private const val OAID_GLOBAL_TIMEOUT_MS = 5_000L
    /**
     * SDK status codes. OK and DELAY are answered through IIdentifierListener, the other codes end
     * the request at once, and CERT_ERROR also triggers the retry in getOaidInfo.
     */
    private const val INIT_INFO_RESULT_OK = 1008610
    private const val INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611
    private const val INIT_ERROR_DEVICE_NOSUPPORT = 1008612
    private const val INIT_ERROR_LOAD_CONFIGFILE = 1008613
    private const val INIT_INFO_RESULT_DELAY = 1008614
    private const val INIT_ERROR_SDK_CALL_ERROR = 1008615
    private const val INIT_ERROR_CERT_ERROR = 1008616
    /**
     * Serialises getOaidInfo, so certificate setup and InitSdk from two callers never overlap.
     */
    private val mutex = Mutex()
    @Volatile
    private var certReady = false
    @Volatile
    private var nativeLoaded = false
    @Volatile
    private var globalTimeoutSet = false

    /**
     * Returns success together with the source that worked. forceRefresh skips the memory shortcut
     * and always attempts a download whenever the endpoint is not blank.
     */
    internal suspend fun ensureCertReady(context: Context, forceRefresh: Boolean): CertState {
        val kv = MMKV.defaultMMKV()
        val endpoint = certFetchEndpoint.trim()

        // certReady 是内存态，进程重启后会重置为 false，因此这里仅用于“本次进程内缓存”。
        if (certReady && !forceRefresh) return CertState(source = "memory", certUrl = endpoint, message = "", success = true)

        val cached = kv.decodeString(KV_OAID_CERT_CACHE, "").orEmpty().trim()
        var certSource = if (cached.isNotBlank()) CERT_SOURCE_CACHE else CERT_SOURCE_NONE
        // Example: with a cached PEM stored 23 hours ago, no download happens. At 25 hours, or
        // with a zero or missing timestamp, it does. A blank endpoint disables every download.
        val shouldRemoteFetch = endpoint.isNotBlank() && (forceRefresh || cached.isBlank() || run {
            val fetchedAt = kv.decodeLong(KV_OAID_CERT_FETCH_AT, 0L)
            fetchedAt <= 0L || (System.currentTimeMillis() - fetchedAt) >= OAID_CERT_CACHE_TTL
        })

        val remote = if (shouldRemoteFetch) {
            fetchRemoteCert(endpoint)
        } else {
            null
        }
        // A skipped or failed download falls back to the cached PEM, even a stale one. A
        // downloaded PEM is stored with a fresh timestamp before InitCert is tried.
        val certPem = if (!remote.isNullOrBlank()) {
            kv.encode(KV_OAID_CERT_CACHE, remote)
            kv.encode(KV_OAID_CERT_FETCH_AT, System.currentTimeMillis())
            certSource = CERT_SOURCE_REMOTE
            remote
        } else {
            cached
        }
        // If InitCert rejects the PEM, certSource still names where it came from, and that decides
        // whether the later fallback download runs.
        if (certPem.isNotBlank() && initCert(context, certPem)) {
            certReady = true
            return CertState(source = certSource, certUrl = endpoint, message = "", success = true)
        }

        // Any error reading the bundled asset is logged and treated as no certificate.
        val assetCert = runCatching {
            context.assets.open("ai.calvalia.hilight.cert.pem").bufferedReader().use { it.readText() }.trim()
        }.onFailure {
            logE("OaidManager", message = "读取内置 OAID 证书失败: ${it.message}", throwable = it)
        }.getOrNull().orEmpty()
        if (assetCert.isNotBlank() && initCert(context, assetCert)) {
            certReady = true
            return CertState(source = CERT_SOURCE_ASSET, certUrl = endpoint, message = "", success = true)
        }

        // 兜底：本次尚未拿到远端证书时，再补拉一次。
        if (endpoint.isNotBlank() && (certSource != CERT_SOURCE_REMOTE)) {
            // This runs when the first download was skipped or returned nothing, so a fresh but
            // rejected cache still gets one download. A downloaded PEM that InitCert rejected is
            // not fetched again.
            val fallbackRemote = fetchRemoteCert(endpoint)
            if (!fallbackRemote.isNullOrBlank() && initCert(context, fallbackRemote)) {
                certReady = true
                // Stored only after InitCert accepts it, whereas the first download was stored
                // before the attempt.
                kv.encode(KV_OAID_CERT_CACHE, fallbackRemote)
                kv.encode(KV_OAID_CERT_FETCH_AT, System.currentTimeMillis())
                return CertState(source = CERT_SOURCE_REMOTE, certUrl = endpoint, message = "", success = true)
            }
        }

        // Failure keeps the last certSource, so callers see cache, none or remote, never asset.
        certReady = false
        return CertState(source = certSource, certUrl = endpoint, message = "未获取到可用 OAID 证书，请检查 assets 或证书服务地址配置", success = false)
    }

    /**
     * Always returns an OaidResult. If no certificate is accepted, it reports
     * INIT_ERROR_CERT_ERROR with supported false and never calls InitSdk.
     */
    suspend fun getOaidInfo(context: Context, forceRefresh: Boolean): OaidResult = mutex.withLock {
        val startedAt = System.currentTimeMillis()
        val appContext = context.applicationContext
        // A load failure is only logged; the SDK calls that follow are still attempted.
        loadNativeLibrary()
        if (!globalTimeoutSet) {
            runCatching {
                MdidSdkHelper.setGlobalTimeout(OAID_GLOBAL_TIMEOUT_MS)
                globalTimeoutSet = true
            }.onFailure {
                logE("OaidManager", message = "设置 OAID 全局超时失败: ${it.message}", throwable = it)
            }
        }

        var certState = ensureCertReady(appContext, forceRefresh)
        if (!certState.success) {
            val message = certState.message.ifBlank { "证书初始化失败" }
            return@withLock OaidResult(
                code = INIT_ERROR_CERT_ERROR,
                codeName = resolveStatusName(INIT_ERROR_CERT_ERROR),
                message = message,
                supported = false,
                limited = false,
                oaid = "",
                supportRequestPermission = false,
                certSource = certState.source,
                certUrl = certState.certUrl,
                elapsedMs = System.currentTimeMillis() - startedAt,
                sdkVersion = MdidSdkHelper.SDK_VERSION
            )
        }

        var payload = requestOaidPayload(appContext)
        // The SDK rejected the accepted PEM, so the memory flag is dropped and a download is
        // forced. The request is repeated once only if a certificate is accepted again; otherwise
        // the first payload is reported with the new certState.
        if (payload.code == INIT_ERROR_CERT_ERROR) {
            certReady = false
            certState = ensureCertReady(appContext, true)
            if (certState.success) {
                payload = requestOaidPayload(appContext)
            }
        }

        // The payload's own text wins, and the code table applies only when that text is blank.
        val resolvedMessage = payload.message.takeIf { it.isNotBlank() } ?: when (payload.code) {
            INIT_INFO_RESULT_OK -> "调用成功（同步）"
            INIT_INFO_RESULT_DELAY -> "调用成功（异步）"
            INIT_ERROR_MANUFACTURER_NOSUPPORT -> "不支持的厂商"
            INIT_ERROR_DEVICE_NOSUPPORT -> "不支持的设备"
            INIT_ERROR_LOAD_CONFIGFILE -> "加载 supplierconfig.json 失败"
            INIT_ERROR_SDK_CALL_ERROR -> "SDK 调用失败"
            INIT_ERROR_CERT_ERROR -> "证书未初始化或证书无效"
            else -> "未知错误"
        }

        buildInitResult(payload.code, resolvedMessage, certState, payload, startedAt)
    }

    private fun buildInitResult(
        code: Int,
        message: String,
        certState: CertState,
        payload: OaidPayload,
        startedAt: Long
    ): OaidResult {
        return OaidResult(
            code = code,
            codeName = resolveStatusName(code),
            message = message,
            supported = payload.supported,
            limited = payload.limited,
            oaid = payload.oaid,
            supportRequestPermission = payload.supportRequestPermission,
            certSource = certState.source,
            certUrl = certState.certUrl,
            elapsedMs = System.currentTimeMillis() - startedAt,
            sdkVersion = MdidSdkHelper.SDK_VERSION
        )
    }

    /**
     * Unknown codes keep their number, so 42 becomes "UNKNOWN_42".
     */
    private fun resolveStatusName(code: Int): String = when (code) {
        INIT_INFO_RESULT_OK -> "INIT_INFO_RESULT_OK"
        INIT_INFO_RESULT_DELAY -> "INIT_INFO_RESULT_DELAY"
        INIT_ERROR_MANUFACTURER_NOSUPPORT -> "INIT_ERROR_MANUFACTURER_NOSUPPORT"
        INIT_ERROR_DEVICE_NOSUPPORT -> "INIT_ERROR_DEVICE_NOSUPPORT"
        INIT_ERROR_LOAD_CONFIGFILE -> "INIT_ERROR_LOAD_CONFIGFILE"
        INIT_ERROR_SDK_CALL_ERROR -> "INIT_ERROR_SDK_CALL_ERROR"
        INIT_ERROR_CERT_ERROR -> "INIT_ERROR_CERT_ERROR"
        else -> "UNKNOWN_" + code
    }

    /**
     * Any throwable from InitCert counts as a rejection, so ensureCertReady moves on to its next
     * source.
     */
    private fun initCert(context: Context, certPem: String): Boolean {
        return try {
            MdidSdkHelper.InitCert(context, certPem)
        } catch (t: Throwable) {
            logE("OaidManager", message = "InitCert 调用失败: ${t.message}", throwable = t)
            false
        }
    }

    /**
     * nativeLoaded is set only on success, so a failed load is tried again on every getOaidInfo
     * call.
     */
    private fun loadNativeLibrary() {
        if (nativeLoaded) return
        try {
            System.loadLibrary("msaoaidsec")
            nativeLoaded = true
            logI("OaidManager", message = "msaoaidsec 库加载成功")
        } catch (t: Throwable) {
            logE("OaidManager", message = "msaoaidsec 库加载失败: ${t.message}", throwable = t)
        }
    }

    private suspend fun requestOaidPayload(context: Context): OaidPayload {
        // After 7,000 ms the pending callback wait is cancelled and reported as
        // INIT_ERROR_SDK_CALL_ERROR with supported false.
        return withTimeoutOrNull(CERT_TIMEOUT_MS) {
            fetchOaidPayload(context)
        } ?: OaidPayload(
            code = INIT_ERROR_SDK_CALL_ERROR,
            oaid = "",
            message = "OAID 获取超时",
            supported = false,
            limited = false,
            supportRequestPermission = false
        )
    }


    /**
     * Every failure, whether a non-2xx status, an empty body or an exception, yields null, which
     * callers treat as no download.
     */
    private suspend fun fetchRemoteCert(certUrl: String): String? {
        return withContext(Dispatchers.IO) { runCatching {
            // A plain GET with 5,000 ms connect and read timeouts, no HTTP cache, and redirects
            // followed.
            val connection = (URL(certUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 5_000
                readTimeout = 5_000
                useCaches = false
                instanceFollowRedirects = true
            }

            connection.connect()
            val statusCode = connection.responseCode
            if (statusCode !in 200..299) {
                AppLog.warn("OaidManager", "OAID 证书下载失败, HTTP $statusCode")
                connection.disconnect()
                return@runCatching null
            }

            val certText = connection.inputStream.bufferedReader().use { it.readText() }.trim()
            connection.disconnect()
            if (certText.isBlank()) {
                AppLog.warn("OaidManager", "OAID 证书下载内容为空")
                return@runCatching null
            }
            certText
        }.getOrElse { throwable ->
            AppLog.error("OaidManager", "OAID 证书下载异常: ${throwable.message}", throwable)
            null
        } }
    }

    /**
     * Joins InitSdk's return code and its IIdentifierListener callback into one suspended result.
     * The callback may arrive before InitSdk returns, so it is held until the code is known.
     */
    private suspend fun fetchOaidPayload(context: Context): OaidPayload {
        return suspendCancellableCoroutine { continuation ->
            var initCode = 1008614
            val lock = Any()
            var sdkReturned = false
            var pendingCalled = false
            var pendingSupplier: IdSupplier? = null
            val listener = object : IIdentifierListener {
                override fun onSupport(idSupplier: IdSupplier?) {
                    // Ignores callbacks that arrive after the continuation was resumed or
                    // cancelled, for example after the timeout or after a non-success code was
                    // answered.
                    if (!continuation.isActive) {
                        return
                    }
                    synchronized(lock) {
                        // A callback that arrives while InitSdk is still running is stashed,
                        // because initCode is not known yet; it is replayed once InitSdk returns.
                        if (!sdkReturned) {
                            pendingSupplier = idSupplier
                            pendingCalled = true
                            return
                        }
                    }
                    // A null supplier is reported as an SDK call failure rather than as an empty
                    // OAID.
                    if (idSupplier == null) {
                        continuation.resume(
                            OaidPayload(
                                code = 1008615,
                                supported = false,
                                limited = false,
                                oaid = "",
                                supportRequestPermission = false,
                                message = "SDK 回调为空"
                            )
                        )
                        return
                    }

                    continuation.resume(
                        OaidPayload(
                            code = initCode,
                            supported = idSupplier.isSupported,
                            limited = idSupplier.isLimited,
                            oaid = idSupplier.oaid.orEmpty(),
                            supportRequestPermission = idSupplier.isSupportRequestOAIDPermission,
                            message = initCodeMessage(initCode)
                        )
                    )
                }
            }

            val syncCode: Int
            try {
                syncCode = MdidSdkHelper.InitSdk(context, false, true, false, false, listener)
            } catch (throwable: Throwable) {
                // An exception from InitSdk ends the request with the SDK call-failure code
                // instead of waiting for the listener.
                AppLog.error("OaidManager", "InitSdk 调用异常: ${throwable.message}", throwable)
                if (continuation.isActive) {
                    continuation.resume(
                        OaidPayload(
                            code = 1008615,
                            supported = false,
                            limited = false,
                            oaid = "",
                            supportRequestPermission = false,
                            message = "InitSdk 调用异常: ${throwable.message ?: ""}"
                        )
                    )
                }
                return@suspendCancellableCoroutine
            }

            // Example: a callback fires inside InitSdk, which then returns 1008610. replay is
            // true, so the second onSupport call now sees sdkReturned and resumes with code
            // 1008610.
            val replay = synchronized(lock) {
                initCode = syncCode
                sdkReturned = true
                pendingCalled
            }
            // Sync and async success codes are answered through the listener.
            if (initCode == 1008610 || initCode == 1008614) {
                if (replay) listener.onSupport(pendingSupplier)
                return@suspendCancellableCoroutine
            }
            // Any other code, such as an unsupported device, is answered at once with supported
            // false and no OAID.
            if (continuation.isActive) {
                continuation.resume(
                    OaidPayload(
                        code = initCode,
                        supported = false,
                        limited = false,
                        oaid = "",
                        supportRequestPermission = false,
                        message = initCodeMessage(initCode)
                    )
                )
            }
        }
    }

    /**
     * Gives the same texts as getOaidInfo's fallback table, keyed by the raw code values.
     */
    private fun initCodeMessage(code: Int): String {
        return when (code) {
            1008610 -> "调用成功（同步）"
            1008611 -> "不支持的厂商"
            1008612 -> "不支持的设备"
            1008613 -> "加载 supplierconfig.json 失败"
            1008614 -> "调用成功（异步）"
            1008615 -> "SDK 调用失败"
            1008616 -> "证书未初始化或证书无效"
            else -> "未知错误"
        }
    }

    /**
     * logE and logI only forward to AppLog.error and AppLog.info with the given tag.
     */
    private fun logE(tag: String, message: String, throwable: Throwable) {
        AppLog.error(tag, message, throwable)
    }

    private fun logI(tag: String, message: String) {
        AppLog.info(tag, message)
    }
}
