/*
 * Turns the remote encrypt and decrypt endpoints into suspend calls that return the resulting text
 * or null. Each call builds optional trace and extra-id headers, runs the Retrofit call inside
 * CallChecker.check, and reads the success flag and data of what that returns. Failures become
 * null after logging: a thrown exception, an unsuccessful result, or data that is not a String.
 * Coroutine cancellation is rethrown instead. Both methods share one lazily created CipherApi kept
 * in the companion object.
 */
package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.common.utils.GsonUtils
import ai.calvalia.friend.core.shared.network.service.CipherApi.Data
import io.reactivex.rxjava3.exceptions.KLog
import kotlin.coroutines.cancellation.CancellationException

class CipherService {

    suspend fun encrypt(text: String, traceId: String?, extraId: Map<String, String>?): String? {
        try {
            CallChecker.check {
                cipherApi.encrypt(
                    Data(text), mutableMapOf<String, String>().apply {
                        // Each header is added only when its argument is non-null, so a call with
                        // both null sends no extra headers.
                        traceId?.run { put("X-Trace-Id", this) }
                        // The map is sent as one JSON string; mapOf("a" to "1") becomes the header
                        // value {"a":"1"}.
                        extraId?.run { put("X-Extra-Id", GsonUtils.gson.toJson(this)) }
                    }
                )
            }
        } catch (e: Exception) {
            // Rethrowing keeps cancellation of the calling coroutine from being swallowed as an
            // ordinary failure.
            if (e is CancellationException) throw e
            KLog.error(TAG, "fail to encrypt", e)
            return null
        } .let {
            try {
                if (it.success) {
                    // If data is not a String, the cast throws and the catch below turns it into
                    // null.
                    return it.data as String?
                } else {
                    KLog.warn(TAG, "fail to encrypt, message=${it.message}, data=${it.data}, error=${it.error}")
                    return null
                }
            } catch (e: Exception) {
                KLog.error(TAG, "fail to encrypt", e)
                return null
            }
        }
    }

    /**
     * Mirrors encrypt step for step, differing only in the endpoint and log text.
     */
    suspend fun decrypt(text: String, traceId: String?, extraId: Map<String, String>?): String? {
        try {
            CallChecker.check {
                cipherApi.decrypt(
                    Data(text), mutableMapOf<String, String>().apply {
                        traceId?.run { put("X-Trace-Id", this) }
                        extraId?.run { put("X-Extra-Id", GsonUtils.gson.toJson(this)) }
                    }
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            KLog.error(TAG, "fail to decrypt", e)
            return null
        }.let {
            try {
                if (it.success) {
                    return it.data as String?
                } else {
                    KLog.warn(TAG, "fail to decrypt, message=${it.message}, data=${it.data}, error=${it.error}")
                    return null
                }
            } catch (e: Exception) {
                KLog.error(TAG, "fail to decrypt", e)
                return null
            }
        }
    }

    companion object {
        private const val TAG = "CipherService"

        /**
         * Created on first use and shared by every CipherService instance.
         */
        private val cipherApi: CipherApi by lazy { RetrofitManager.create(CipherApi::class.java) }
    }
}
