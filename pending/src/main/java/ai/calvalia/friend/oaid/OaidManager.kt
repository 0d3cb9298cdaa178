package ai.calvalia.friend.oaid

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import io.reactivex.rxjava3.exceptions.a_2
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume

object OaidManager {

    /**
     * Returns the trimmed certificate text, or null on a non-2xx status, a blank body or any
     * exception; it never throws.
     */
    private suspend fun fetchRemoteCert(certUrl: String): String? {
        return runCatching {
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
                a_2.u("OaidManager", "OAID 证书下载失败, HTTP $statusCode")
                connection.disconnect()
                return@runCatching null
            }

            val certText = connection.inputStream.bufferedReader().use { it.readText() }.trim()
            connection.disconnect()
            if (certText.isBlank()) {
                a_2.u("OaidManager", "OAID 证书下载内容为空")
                return@runCatching null
            }
            certText
        }.getOrElse { throwable ->
            a_2.k("OaidManager", "OAID 证书下载异常: ${throwable.message}", throwable)
            null
        }
    }

    private suspend fun requestOaidPayload(context: Context): OaidPayload {
        // Every resume is guarded by isActive, so a listener call after a synchronous failure
        // result is dropped.
        return suspendCancellableCoroutine { continuation ->
            var initCode = 1008614
            val listener = object : IIdentifierListener {
                override fun onSupport(idSupplier: IdSupplier?) {
                    if (!continuation.isActive) {
                        return
                    }
                    // A null supplier is reported as unsupported with the SDK-failure code, which
                    // makes the coordinator clear the header.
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
                a_2.k("OaidManager", "InitSdk 调用异常: ${throwable.message}", throwable)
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

            initCode = syncCode
            // Sync and async success codes are answered through the listener.
            if (initCode == 1008610 || initCode == 1008614) {
                return@suspendCancellableCoroutine
            }
            // Every other code is answered here with an unsupported payload carrying that code and
            // its text.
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
     * Codes outside 1008610..1008616 map to a generic text.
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
}
