/*
 * Opens, or reopens, the TCP connection for TransitCodeService and reports the outcome toward the
 * device. It replaces any existing socket and stores the new socket and its data streams on the
 * service, where later read and write tasks use them. It then builds a 12-byte response frame
 * carrying mServerId and a status byte and enqueues it on serverWriteQueue, whether or not the
 * connection succeeded. Finally it posts the service's retryTask on deviceWriteHandler unless
 * writeScheduled shows a write run is already pending.
 */
package app.transit

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.content.ContextCompat

import app.bytes.ByteUtils
import app.filetransfer.LogConfig

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.Socket

class TransitConnectTask(
    private val mTransitCodeService: TransitCodeService,
    private val mServerAddress: String,
    private val mServerPort: Int,
    private val mServerId: Int
) : Runnable {
    override fun run() {
        // writeScheduled is shared with the read and write tasks; it is only consulted at the end,
        // after the frame is queued.
        val writeScheduled = mTransitCodeService.writeScheduled

        // 连接服务器
        LogConfig.debugTag(TAG, "connectServer: address = $mServerAddress, port = $mServerPort")
        var connectRes = false
        // Without the INTERNET permission no socket is attempted and connectRes stays false, so
        // the failure frame is still sent.
        if (ContextCompat.checkSelfPermission(
                mTransitCodeService.application!!,
                Manifest.permission.INTERNET
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogConfig.warnTag(TAG, "connectServer: no INTERNET permission")
            connectRes = false
        } else {
            // An existing socket is closed through disconnectServer before a new one replaces it,
            // so only one connection is held at a time.
            if (mTransitCodeService.socket != null) {
                LogConfig.debugTag(TAG, "connectServer: socket is connected, disconnect it first")
                mTransitCodeService.disconnectServer()
            }
            try {
                // connect waits at most 10000 ms. soTimeout then makes each blocking read on
                // inputStream fail after 10000 ms instead of hanging.
                mTransitCodeService.socket = Socket()
                mTransitCodeService.socket!!.connect(
                    InetSocketAddress(mServerAddress, mServerPort),
                    10000
                )
                mTransitCodeService.socket!!.soTimeout = 10000
                mTransitCodeService.outputStream =
                    DataOutputStream(mTransitCodeService.socket!!.getOutputStream())
                mTransitCodeService.inputStream =
                    DataInputStream(mTransitCodeService.socket!!.getInputStream())
                connectRes = true
            } catch (e: Exception) {
                val logMsg = "connectServer exception: $e"
                val holder = LogConfig.getHolder()
                if (holder != null) {
                    holder.logError(" $TAG $logMsg")
                } else {
                    Log.e(TAG, logMsg)
                }
                connectRes = false
            }
        }
        if (!connectRes) {
            val logMsg = "processConnectServerData: connect server failed"
            val holder = LogConfig.getHolder()
            if (holder != null) {
                holder.logError(" $TAG $logMsg")
            } else {
                Log.e(TAG, logMsg)
            }
        }

        // 返回连接上云端服务器信息
        val lenBytes = ByteUtils.intToBytes(2, 2)
        // Frame layout: bytes 0 to 7 are fixed, 8 and 9 hold the length from intToBytes(2, 2), 10
        // is the server id truncated to its low 8 bits (300 becomes 44), and 11 is the status. The
        // status is the success flag xor 1: a successful connect gives 1 xor 1 = 0, and a failure
        // gives 0 xor 1 = 1.
        val connectRspData = byteArrayOf(
            0xFB.toByte(),
            0x01.toByte(),
            0x01.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            lenBytes[0],
            lenBytes[1],
            mServerId.toByte(),
            (if (connectRes) 1.toByte() else 0.toByte()).toInt().xor(1).toByte()
        )
        val logMsg =
            ("processConnectServerData: connectRspData = " + ByteUtils.toSpacedHexString(
                connectRspData
            ))
        val holder = LogConfig.getHolder()
        if (holder != null) {
            holder.logDebug(" $TAG $logMsg")
        } else {
            Log.d(TAG, logMsg)
        }
        mTransitCodeService.serverWriteQueue.enqueue(connectRspData)

        // Posting only when the flag is clear keeps a single retryTask run pending. The write task
        // clears the flag once the queue runs dry, so the next producer posts again.
        if (!writeScheduled.get()) {
            writeScheduled.set(true)
            mTransitCodeService.deviceWriteHandler.post(mTransitCodeService.retryTask)
        }
    }

    companion object {
        private const val TAG = "TransitCodeService"
    }
}
