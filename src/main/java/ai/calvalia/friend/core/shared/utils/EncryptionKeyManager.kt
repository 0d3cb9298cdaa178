/*
 * Caches the server's RSA public key as a Base64 string for 24 hours in process-wide companion
 * fields, and fetches it through EncryptionKeyService on a miss or after expiry. A Mutex
 * serialises getPublicKeyBase64, so concurrent callers wait for one another rather than fetching
 * at the same moment. A callback registered with CallbackRegistry can clear the cache from
 * outside.
 */
package ai.calvalia.friend.core.shared.utils

import ai.calvalia.friend.core.shared.network.service.EncryptionKeyService
import callbacks.CallbackRegistry
import io.reactivex.rxjava3.exceptions.AppLog
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EncryptionKeyManager {
    
    companion object {
        val instance = EncryptionKeyManager()
        
        @Volatile
        var cachedPublicKeyBase64: String? = null
        
        @Volatile
        var cachedKeyTimestamp: Long = 0
        
        private const val KEY_CACHE_DURATION = 24 * 60 * 60 * 1000L // 24小时缓存
        
        private val mutex = Mutex()

        /**
         * Runs once, when the companion object is first initialised; the registered lambda resets
         * both fields so the next call fetches again.
         */
        init {
            // 注册回调，清除缓存的公钥
            CallbackRegistry.callbacks.add {
                cachedPublicKeyBase64 = null
                cachedKeyTimestamp = 0
            }
        }
    }
    
    /**
     * 获取加密公钥（带缓存）
     * @return RSA公钥的Base64字符串，如果获取失败返回null
     */
    suspend fun getPublicKeyBase64(): String? = mutex.withLock {
        val currentTime = System.currentTimeMillis()
        
        // 检查缓存是否有效
        val cached = cachedPublicKeyBase64
        if (!cached.isNullOrEmpty() &&
            currentTime - cachedKeyTimestamp <= KEY_CACHE_DURATION) {
            return cached
        }
        
        // 从服务端获取新的公钥
        val newKey = EncryptionKeyService.getTmpPublicKeyBase64()
        // A failed fetch wipes both fields, so later calls keep retrying the service.
        if (newKey.isNullOrEmpty()) {
            AppLog.error("EncryptionKeyManager", "getPublicKeyBase64 failed to fetch key")
            cachedPublicKeyBase64 = null
            cachedKeyTimestamp = 0
            return null
        }
        
        // 更新缓存
        cachedPublicKeyBase64 = newKey
        cachedKeyTimestamp = currentTime
        return newKey
    }
}
