package bytes

import android.util.Base64
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the log file: the key is SHA-256 of the file name and the start timestamp (16 bytes,
 * AES); each flush appends one line, Base64 of AES/CBC with a random IV in front.
 */
object LogCipher {
    @JvmStatic fun deriveKey(name: String, timestamp: String?): ByteArray =
        MessageDigest.getInstance("SHA-256").digest("$name$timestamp".toByteArray()).copyOf(16)

    @JvmStatic fun appendEncrypted(file: File?, timestamp: String?, key: ByteArray?, text: String) {
        if (file == null || key == null || text.isEmpty()) return
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        val sealed = cipher.iv + cipher.doFinal(text.toByteArray())
        file.parentFile?.mkdirs()
        if (!file.exists()) file.writeText("$timestamp\n")
        file.appendText(Base64.encodeToString(sealed, Base64.NO_WRAP) + "\n")
    }
}
