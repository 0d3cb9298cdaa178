/*
 * Keeps ApiClient.oaid in step with the device OAID, but only while the is_privacy_agreed check
 * passes; otherwise refresh and restoreCachedOaid both leave it null. refresh asks
 * OaidManager.getOaidInfo, and applyRefreshResult then sets, keeps or clears the header together
 * with the network_cached_oaid entry. restoreCachedOaid sets the header from that entry without
 * calling the SDK.
 */
package ai.calvalia.friend.oaid

import android.content.Context
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.exceptions.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.network.ApiClient

object OaidHeaderCoordinator {

    private val tag = "OaidHeaderCoordinator"
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope that later refreshAsync
     * calls use.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun refreshAsync(context: Context) {
        scope.launch {
            refresh(context)
        }
    }

    suspend fun refresh(context: Context, forceRefreshCert: Boolean = false) {
        if (!MMKV.f().b("is_privacy_agreed")) {
            AppLog.info(tag, "隐私未同意，跳过刷新 OAID header")
            ApiClient.oaid = null
            return
        }
        runCatching {
            OaidManager.getOaidInfo(context.applicationContext, forceRefreshCert)
        }.onSuccess(::applyRefreshResult)
            .onFailure { throwable ->
                AppLog.error(tag, "刷新 OAID 失败: ${throwable.message}", throwable)
            }
    }

    private fun applyRefreshResult(result: OaidResult) {
        val kv = MMKV.f()
        val refreshedOaid = result.oaid.trim()
        if (result.supported && !result.limited && refreshedOaid.isNotEmpty()) {
            kv.h("network_cached_oaid", refreshedOaid)
            updateHeaders(refreshedOaid)
            AppLog.info(tag, "OAID header 已更新: ${refreshedOaid.take(8)}***")
            return
        }
        // Supported and unlimited but blank leaves both the header and the cached entry as they
        // were.
        if (result.supported && !result.limited) {
            AppLog.warn(tag, "OAID 刷新未成功，保留当前缓存。code=${result.code}, message=${result.message}")
            return
        }
        // Unsupported or limited results end up here. OaidManager's certificate-error and timeout
        // results set supported to false, so they also clear the header and the entry.
        kv.m("network_cached_oaid")
        updateHeaders("")
        AppLog.info(tag, "当前设备无可用 OAID，清空 header。supported=${result.supported}, limited=${result.limited}")
    }

    fun restoreCachedOaid() {
        val kv = MMKV.f()
        if (!kv.b("is_privacy_agreed")) {
            ApiClient.oaid = null
            return
        }
        val cached = kv.e("network_cached_oaid", "").orEmpty().trim()
        updateHeaders(cached)
    }

    private fun updateHeaders(oaid: String) {
        // Blank input becomes null, so ApiClient.oaid is never an empty string; " ab " becomes
        // "ab".
        ApiClient.oaid = oaid.trim().takeIf { it.isNotEmpty() }
    }

}
