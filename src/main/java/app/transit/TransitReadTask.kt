/*
 * Pulls one reply from the server socket and hands it to TransitCodeService for the device side.
 * It polls inputStream.available() until data appears or about one second passes, then does one
 * read of at most mDataLen bytes. The bytes read are trimmed and passed with mCommand to
 * formatServerData. It then posts retryTask on deviceWriteHandler unless writeScheduled is already
 * set, the same handshake TransitConnectTask uses. Every exception, including a missing stream, is
 * caught and only logged.
 */
package app.transit

import android.util.Log

import app.filetransfer.LogConfig

class TransitReadTask(
    private val mTransitCodeService: TransitCodeService,
    private val mDataLen: Int,
    private val mCommand: Int
) : Runnable {

    override fun run() {
        try {
            // The buffer is sized to the largest reply this request accepts; read never fills more
            // than data.size bytes.
            val data = ByteArray(mDataLen)
            var waitTimes = 0
            var availableLen = mTransitCodeService.inputStream!!.available()
            var logMsg = "parseReadFromServerReqData: availableLen = " + availableLen
            val holder = LogConfig.getHolder()
            if (holder != null) {
                holder.logDebug(" $TAG $logMsg")
            } else {
                Log.d(TAG, logMsg)
            }

            // 等待数据可读
            while ((availableLen <= 0) && (waitTimes < 100)) {
                ++waitTimes
                try {
                    Thread.sleep(10)
                } catch (e: Exception) {
                    logMsg = "parseReadFromServerReqData: sleep failed, e = " + e
                    val sleepHolder = LogConfig.getHolder()
                    if (sleepHolder != null) {
                        sleepHolder.logError(" $TAG $logMsg")
                    } else {
                        Log.e(TAG, logMsg)
                    }
                }
                availableLen = mTransitCodeService.inputStream!!.available()
            }
            if (availableLen > 0) {
                LogConfig.debugTag(TAG, "parseReadFromServerReqData: availableLen2 = $availableLen")

                // 读取服务器返回的数据
                val readLen = mTransitCodeService.inputStream!!.read(data)
                LogConfig.debugTag(
                    TAG,
                    "parseReadFromServerReqData: read data from server, readLen = $readLen"
                )
                if (readLen > mDataLen) {
                    LogConfig.errorTag(
                        TAG,
                        "parseReadFromServerReqData: read data len error, readLen = $readLen, dataLen = $mDataLen"
                    )
                    return
                }

                // realData is cut to readLen so the unused tail of data is not passed on. For
                // mDataLen 64 and readLen 10, only the first 10 bytes are copied.
                val realData = ByteArray(readLen)
                System.arraycopy(data, 0, realData, 0, realData.size)

                // 返回读取到的数据
                TransitCodeService.formatServerData(mTransitCodeService, mCommand, realData)
                // wake up retryTask to send the formatted data via BLE if not already scheduled
                if (!mTransitCodeService.writeScheduled.get()) {
                    mTransitCodeService.writeScheduled.set(true)
                    mTransitCodeService.deviceWriteHandler.post(mTransitCodeService.retryTask)
                }
            } else {
                // No data arrived within the wait window, so nothing is forwarded and no write is
                // scheduled.
                val expiredHolder = LogConfig.getHolder()
                if (expiredHolder != null) {
                    expiredHolder.logDebug(" $TAG parseReadFromServerReqData: wait expired, no available data")
                } else {
                    Log.d(TAG, "parseReadFromServerReqData: wait expired, no available data")
                }
            }
        } catch (e: Exception) {
            val logMsg = "parseReadFromServerReqData: read data from server failed, e = " + e
            val holder = LogConfig.getHolder()
            if (holder != null) {
                holder.logError(" $TAG $logMsg")
            } else {
                Log.e(TAG, logMsg)
            }
        }
    }

    companion object {
        private const val TAG = "TransitCodeService"
    }
}
