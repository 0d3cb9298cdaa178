/*
 * Produces an encryption session: a random 16-byte AES key together with that key RSA-encrypted
 * under a server public key. getAESKey refreshes the cached public key through
 * EncryptionKeyManager when it is missing or over 24 hours old. createSession reads the publicKey
 * field only after calling getAESKey, so the two steps must stay in that order.
 */
package ai.calvalia.friend.core.shared.utils

import android.util.Base64
import io.reactivex.rxjava3.exceptions.AppLog
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptHelper {
    private var publicKey: ByteArray? = null
    private var keyTimestamp: Long = 0

    suspend fun getAESKey(): ByteArray? {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a key stored at time T is fetched again on the
        // first call after T + 86,400,000.
        if (publicKey == null || System.currentTimeMillis() - keyTimestamp > 24 * 60 * 60 * 1000) {
            // 清除过期的密钥
            publicKey = null
            keyTimestamp = 0
            
            // 重新从后端获取公钥
            val fetchRsaKey: String? =
                withContext(Dispatchers.IO) {
                    getEncryptionKey(this@EncryptHelper)
                }
            // On a null or empty result publicKey stays null and keyTimestamp stays 0, so the next
            // call retries the fetch.
            if (fetchRsaKey.isNullOrEmpty()) {
                return null
            }
            publicKey = Base64.decode(fetchRsaKey, Base64.NO_WRAP)
            keyTimestamp = System.currentTimeMillis()
        }

        if (publicKey != null) {
            // 使用AES加密，生成随机密钥
            val aesKey = ByteArray(16) // 128位密钥用于AES
            // A new AES key is drawn on every call, even when the cached public key is reused.
            SecureRandom().nextBytes(aesKey)
            return aesKey
        } else {
            return null
        }
    }

    suspend fun createSession(): FileData? {
        val aesKey = getAESKey()
        val keyBytes = publicKey
        if (keyBytes == null || aesKey == null) {
            AppLog.error("EncryptHelper", "获取加密密钥失败，无法创建加密会话")
            return null
        }
        
        // 使用公钥加密AES密钥
        val keyFactory = KeyFactory.getInstance("RSA")
        val keySpec = X509EncodedKeySpec(keyBytes)
        val publicKey = keyFactory.generatePublic(keySpec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        
        // The wrapped key is Base64-encoded with NO_WRAP, so the text has no line breaks.
        val encryptedKey = cipher.doFinal(aesKey)
        return FileData(aesKey, Base64.encodeToString(encryptedKey, Base64.NO_WRAP))
    }

    companion object {
        /**
         * 获取加密公钥
         * 注意：这个方法应该在协程中调用
         */
        suspend fun getEncryptionKey(context: EncryptHelper): String? {
            return try {
                AppLog.debug("EncryptHelper", "开始获取加密公钥（Android原生）")
                EncryptionKeyManager.instance.getPublicKeyBase64()
            } catch (e: Exception) {
                AppLog.error("EncryptHelper", "获取加密公钥异常: ${e.message}")
                null
            }
        }
    }
}
