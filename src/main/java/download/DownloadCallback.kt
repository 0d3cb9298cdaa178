/*
 * Handles download lifecycle callbacks by logging each stage and, on success, handing the
 * downloaded file on for sending. Each log call goes through LogConfig's logger when one is set,
 * falling back to android.util.Log under the same tag otherwise. On success, the send is attempted
 * only when the host's transferService is non-null; otherwise a warning is logged instead.
 */
package download

import android.util.Log
import app.bluetooth.TransferService
import app.filetransfer.LogConfig
import app.network2.ApiCallback
import app.ble.WizManager as TransferHost

class DownloadCallback(private val transferHost: TransferHost) : ApiCallback {
    companion object {
        private const val TAG = "b"
    }

    override fun onStart() {
        var logger = LogConfig.logger
        val message = "downloadFile start"
        if (logger != null) {
            logger.logDebug(" $TAG $message")
        } else {
            Log.d(TAG, message)
        }
    }

    override fun onSuccess(filePath: String) {
        LogConfig.logDebug(TAG, "downloadFile success, filePath: $filePath")
        val transferService = transferHost.transferService
        if (transferService != null) {
            try {
                TransferService.sendFile(3, filePath)
            } catch (e: Exception) {
                var logger = LogConfig.logger
                val message = "sendFile failed, e = $e"
                if (logger != null) {
                    logger.logError(" $TAG $message")
                } else {
                    Log.e(TAG, message)
                }
            }
            // Returning here stops the null-service warning below from being logged after a send
            // attempt, whether or not that attempt threw.
            return
        }
        LogConfig.logWarning(TAG, "transferService is null")
    }

    override fun onFailure(error: String) {
        var logger = LogConfig.logger
        val message = "downloadFile failed, error: $error"
        if (logger != null) {
            logger.logError(" $TAG $message")
        } else {
            Log.e(TAG, message)
        }
    }

    override fun onErrorCode(code: Int) {
        var logger = LogConfig.logger
        val message = "downloadFile progress: $code"
        if (logger != null) {
            logger.logDebug(" $TAG $message")
        } else {
            Log.d(TAG, message)
        }
    }
}
