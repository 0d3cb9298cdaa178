/*
 * Fetches a temporary Base64 public key through CallChecker and reduces the outcome to the key
 * string or null, logging the reason for each null.
 */
package ai.calvalia.friend.core.shared.network.service

import io.reactivex.rxjava3.exceptions.AppLog
import kotlin.coroutines.cancellation.CancellationException

object EncryptionKeyService {
    private val api: EncryptionKeyApi by lazy { NetworkModule.encryptionKeyApi }

    /**
     * 获取临时公钥（Base64），失败时返回null
     */
    suspend fun getTmpPublicKeyBase64(deviceId: String? = null, headers: Map<String, String> = emptyMap()): String? {
        // Every path but cancellation returns null instead of throwing: failed result, empty key or exception.
        return try {
            // deviceId goes to the API as its version argument, and the extra headers are passed
            // on unchanged.
            val result = CallChecker.check { api.getTmpPublicKeyResult(version = deviceId, headers = headers) }
            if (result.success) {
                // Null data gives a null key, which the check below treats like an empty string.
                val key = (result.data as EncryptionKeyApi.KeyData?)?.publicKey
                if (key.isNullOrEmpty()) {
                    AppLog.error("EncryptionKeyService", "getTmpPublicKeyBase64 empty key")
                    null
                } else key
            } else {
                AppLog.error("EncryptionKeyService", "getTmpPublicKeyBase64 failed: ${result.error}")
                null
            }
        } catch (t: Exception) {
            // CallChecker already turns call errors into failed results, so this catch mostly
            // covers the KeyData cast.
            if (t is CancellationException) throw t
            AppLog.error("EncryptionKeyService", "getTmpPublicKeyBase64 exception", t)
            null
        }
    }
}
