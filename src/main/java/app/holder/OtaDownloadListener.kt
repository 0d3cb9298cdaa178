/*
 * Receives callbacks for an OTA file download and logs each one, through the LogSettings delegate
 * when it is set and Logcat otherwise. Start and progress are forwarded as "otaNetwork" events to
 * the FileTransferReporter in manager.primary. Results go to its reportOtaDownloadResult: 1 with
 * the error text on failure. On success the downloaded file is MD5-hashed and compared with
 * expectedMd5, giving 0 on a match and 3 otherwise. When primary is null, every callback only
 * logs.
 */
package app.holder

import android.util.Log
import holder.TaggedHolder
import com.google.android.gms.internal.mlkit_vision_common.l8_2
import com.valtenix.device_watch.FileTransferReporter
import app.network2.ApiCallback
import io.reactivex.rxjava3.exceptions.AppLog
import logging.LogSettings
import java.io.FileInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class OtaDownloadListener(
    val manager: TaggedHolder,
    val expectedMd5: String,
) : ApiCallback {

    /**
     * The integer received here is logged and sent on as download progress.
     */
    override fun onErrorCode(i: Int) {
        val tag = "OtaNetworkManager"
        val msg = StringBuilder()
        msg.append("downloadFile progress: ")
        msg.append(i)
        msg.append(" isAbort:false")

        // With a delegate the message gets a leading space and the tag; without one, Log.d takes
        // the tag separately.
        when (val logger = LogSettings.delegate) {
            null -> Log.d(tag, msg.toString())
            else -> logger.debug(" $tag $msg")
        }
        
        val watch = manager.primary as FileTransferReporter?
        if (watch != null) {
            watch.plugin.sendEvent("otaNetwork", mapOf("action" to "downloadProgress", "progress" to i))
        }
    }

    override fun onFailure(s: String) {
        val tag = "OtaNetworkManager"
        val msg = "downloadFile failed, error: $s"

        when (val logger = LogSettings.delegate) {
            null -> Log.e(tag, msg)
            else -> logger.error(" $tag $msg")
        }
        
        // The error text is passed in the filePath slot with result code 1.
        val watch = manager.primary as FileTransferReporter?
        watch?.reportOtaDownloadResult(resultCode = 1, filePath = s)
    }

    override fun onStart() {
        val tag = "OtaNetworkManager"
        val msg = "downloadFile start isAbort:false"

        when (val logger = LogSettings.delegate) {
            null -> Log.d(tag, msg)
            else -> logger.debug(" $tag $msg")
        }
        
        val watch = manager.primary as FileTransferReporter?
        if (watch != null) {
            AppLog.info("DeviceWatchPlugin", "\u2b07\ufe0f OTA download started")
            watch.plugin.sendEvent("otaNetwork", mapOf("action" to "downloadStart"))
        }
    }

    override fun onSuccess(s: String) {
        val tag = "OtaNetworkManager"
        val msg = "downloadFile success, filePath: $s isAbort:false"

        when (val logger = LogSettings.delegate) {
            null -> Log.d(tag, msg)
            else -> logger.debug(" $tag $msg")
        }
        
        // Without a reporter the method returns before the file is hashed.
        val watch = manager.primary as FileTransferReporter?
            ?: return

        // a file that cannot be read leaves md5 null and fails the check below
        var md5: String? = null
        // Backticks are needed because is is a Kotlin keyword.
        var `is`: FileInputStream? = null
        try {
            `is` = FileInputStream(s)
            val md = MessageDigest.getInstance("MD5")
            // Reading in 4096-byte chunks keeps memory use fixed however large the file is.
            val buffer = ByteArray(4096)
            var length: Int
            // also assigns length inside the condition, and read returns -1 at end of file.
            while (`is`.read(buffer).also { length = it } != -1) {
                md.update(buffer, 0, length)
            }

            md5 = l8_2.b(md.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing in finally runs whether hashing finished or threw; a failed close is printed
            // and ignored.
            try {
                `is`?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Exact, case-sensitive string equality, so a null md5 never matches the non-null
        // expectedMd5.
        if (expectedMd5 == md5) {
            watch.reportOtaDownloadResult(resultCode = 0, filePath = s)
        } else {
            // On mismatch the filePath slot carries the text "MD5 Check Fail" instead of the path.
            watch.reportOtaDownloadResult(resultCode = 3, filePath = "MD5 Check Fail")
        }
    }
}
