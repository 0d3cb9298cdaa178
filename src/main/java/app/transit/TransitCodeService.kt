/*
 * Bridges a BLE watch and a TCP server. Each watch frame goes through onNotifyQueue, which checks
 * the header and hands connect, write, read and close work to separate handler threads. Frames
 * headed for the watch are built by the format methods and enqueued in serverWriteQueue. A
 * producer then posts retryTask to deviceWriteHandler, but only while writeScheduled is false, so
 * one send pass is pending at a time. The socket and its streams are shared by the server-write
 * and close threads, and disconnectServer nulls them.
 */
package app.transit

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.bytes.ByteUtils
import app.bytes.LooperHandler
import app.filetransfer.LogConfig
import app.pacer.OffsetApplier
import com.bytedance.realx.video.h_2
import com.lormeza.syncservice.utils.SyncUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class TransitCodeService(application: Application) {
    companion object {
        private const val TAG = "TransitCodeService"

        val SERVICE_UUID: UUID = UUID.fromString("0000FBA0-0000-1000-8000-00805F9B34FB")
        val READ_UUID : UUID = UUID.fromString("0000FBA1-0000-1000-8000-00805F9B34FB")
        val WRITE_UUID: UUID = UUID.fromString("0000FBA2-0000-1000-8000-00805F9B34FB")


        /**
         * Splits serverData into type-3 frames that fit one BLE write and enqueues them in order.
         * Each frame is an 11-byte header (0xFB, 3, count, index, four zero bytes, two length
         * bytes, command) plus a payload slice.
         */
        fun formatServerData(service: TransitCodeService, commandId: Int, serverData: ByteArray) {
            if (serverData.size == 0) {
                LogConfig.logger?.logDebug(" $TAG ${"formatServerReadDataAndEnqueue: serverData.length = 0"}") ?: android.util.Log.d(TAG,("formatServerReadDataAndEnqueue: serverData.length = 0" ))

                // An empty reply still produces one frame, with count 1 and index 0. Its length of
                // 1 covers only the command byte, so the watch receives an answer with no payload.
                val lenBytes = ByteUtils.intToBytes(1, 2)
                val head = byteArrayOf(
                    0xFB.toByte(),
                    0x03.toByte(),
                    0x01.toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    0x00.toByte(),
                    lenBytes[0],
                    lenBytes[1],
                    (commandId and 0xFF).toByte()
                )
                service.serverWriteQueue.enqueue(head)
                return
            }
            // Three bytes of the MTU go to the ATT header and 11 to the frame header. With the
            // default mtuSize of 23 that leaves 9 payload bytes, so 20 bytes of data become 3
            // frames carrying 9, 9 and 2 bytes.
            val protocolDataSize = service.mtuSize - 3 - 11
            var segmentNum = serverData.size / protocolDataSize
            val remainLen = serverData.size % protocolDataSize
            if (remainLen > 0) {
                segmentNum++
            }
            val msg = "formatServerReadData: segmentNum = $segmentNum" +
                    ", remainLen = $remainLen" +
                    ", serverData.length = ${serverData.size}"
            LogConfig.logger?.logDebug(" $TAG $msg") ?: android.util.Log.d(TAG, msg)
            // 拆包为segmentNum包进行发送
            repeat(segmentNum) { index ->
                val start = index * protocolDataSize
                // Only the last segment can be shorter; this clamps its end to the data size.
                var end = start + protocolDataSize
                if (end > serverData.size) {
                    end = serverData.size
                }
                val segmentLen = end - start
                val current = ByteArray(segmentLen + 11)
                current[0] = 0xFB.toByte()
                current[1] = 0x03.toByte()
                // Every frame repeats the total count, and its index runs from 0 to count - 1, so
                // the receiver can reassemble the data and detect the end.
                current[2] = segmentNum.toByte()
                current[3] = index.toByte()
                current[4] = 0x00.toByte()
                current[5] = 0x00.toByte()
                current[6] = 0x00.toByte()
                current[7] = 0x00.toByte()
                // The length field counts the command byte as well as the slice. onNotifyQueue
                // reads incoming frames the same way, taking the payload up to offset 10 + length.
                val lenBytes = ByteUtils.intToBytes(segmentLen + 1, 2)
                current[8] = lenBytes[0]
                current[9] = lenBytes[1]
                current[10] = (commandId and 0xFF).toByte()
                System.arraycopy(serverData, start, current, 11, segmentLen)
                service.serverWriteQueue.enqueue(current)
            }
        }

        /**
         * Builds the type-2 acknowledgement for a write to the server. Offsets 8 and 9 carry a
         * length of 3 (the command byte plus two length bytes), followed by the command and
         * dataLength as two bytes. dataLength is 0 when the write failed.
         */
        fun formatConfigData(commandId: Int, dataLength: Int): ByteArray {
            val cmdBytes = ByteUtils.intToBytes(3, 2)
            val byte10 = cmdBytes[0]
            val byte11 = cmdBytes[1]
            val lenBytes = ByteUtils.intToBytes(dataLength, 2)
            return byteArrayOf(
                0xFB.toByte(),
                0x02.toByte(),
                0x01.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                0x00.toByte(),
                byte10,
                byte11,
                (commandId and 0xFF).toByte(),
                lenBytes[0],
                lenBytes[1]
            )
        }
    }

    var application: Application? = application

    val connecting = AtomicBoolean()
    val connected = AtomicBoolean()

    // True while retryTask is posted or running; producers post it only when this is false.
    val writeScheduled = AtomicBoolean()

    var gatt: BluetoothGatt? = null
    /**
     * 23 is the default BLE ATT MTU. The format methods size frames from this value, so it must be
     * updated after MTU negotiation before any frames are built.
     */
    var mtuSize = 23
    var writeCharacteristic: BluetoothGattCharacteristic? = null
    var notifyCharacteristic: BluetoothGattCharacteristic? = null
    var socket: Socket? = null
    var outputStream: DataOutputStream? = null
    var inputStream: DataInputStream? = null

    /**
     * Outgoing frames for the watch, in the order they must be written; releaseQueue clears it.
     */
    val serverWriteQueue = OffsetApplier(SyncUtils.Defaults.DEFAULT)

    val pendingData = ArrayList<Any>()

    val deviceWriteHandler = LooperHandler(
        h_2.d("acme-alipayDeviceWriteThread").looper,
        7,
        false
    )
    val serverWriteHandler = LooperHandler(
        h_2.d("acme-alipayWriteToServerThread").looper,
        7,
        false
    )
    val parseDataHandler = LooperHandler(
        h_2.d("acme-alipayParseDeviceDataThread").looper,
        7,
        false
    )
    val closeHandler = LooperHandler(
        h_2.d("acme-alipayCloseThread").looper,
        7,
        false
    )
    /**
     * Posted to deviceWriteHandler together with setting writeScheduled, so that frames added to
     * serverWriteQueue get sent.
     */
    val retryTask = TransitTask(this, 1)
    var closing = false

    /** Drops the frames waiting for the watch and the server link (BlueGattCallback, on disconnect). */
    fun releaseQueue() {
        serverWriteQueue.clear()
        pendingData.clear()
        // The socket is closed on closeHandler's thread, not on the calling thread.
        closeHandler.post { disconnectServer() }
    }

    /**
     * One frame from the watch, [0xFB, type, count, index, 0, 0, 0, 0, length (2, little-endian),
     * command, payload]: type 1 asks to connect to a server (payload: server id, port (2), host),
     * 2 carries data for the server (answered with a config frame of the length written), 3 asks to
     * read up to a length (2) from it, 4 closes the server link. Other frames are ignored.
     */
    fun onNotifyQueue(data: ByteArray?) {
        // The 11-byte header is the minimum; anything shorter or not starting with 0xFB is
        // dropped.
        if (data == null || data.size < 11 || data[0] != 0xFB.toByte()) {
            LogConfig.debugTag(TAG, "onNotifyQueue: not a transit frame")
            return
        }
        // The length includes the command byte, so the payload ends at 10 + length, capped at the
        // received size to handle truncated frames.
        val length = ByteUtils.bytesToInt(data.copyOfRange(8, 10))
        val command = data[10].toInt() and 0xff
        val payload = data.copyOfRange(11, minOf(data.size, 10 + length))
        when (data[1].toInt()) {
            1 -> if (payload.size >= 3) {
                // Payload byte 0 is the server id, bytes 1 and 2 are the port, and the rest is
                // decoded as the host string.
                val port = ByteUtils.bytesToInt(payload.copyOfRange(1, 3))
                val host = String(payload, 3, payload.size - 3)
                serverWriteHandler.post(TransitConnectTask(this, host, port, payload[0].toInt() and 0xff))
            }
            2 -> serverWriteHandler.post {
                // Runs on the server-write thread. If no link is open, outputStream!! throws; the
                // catch absorbs that and reports 0 bytes written.
                val written = try {
                    outputStream!!.write(payload)
                    outputStream!!.flush()
                    payload.size
                } catch (e: Exception) {
                    LogConfig.debugTag(TAG, "writeToServer failed: $e")
                    0
                }
                // The acknowledgement is enqueued even on failure, so the watch always receives a
                // reply carrying the written count.
                serverWriteQueue.enqueue(formatConfigData(command, written))
                // Schedules retryTask only when no send pass is already posted, so a burst of
                // writes does not queue duplicate tasks.
                if (!writeScheduled.get()) {
                    writeScheduled.set(true)
                    deviceWriteHandler.post(retryTask)
                }
            }
            3 -> if (payload.size >= 2) {
                serverWriteHandler.post(TransitReadTask(this, ByteUtils.bytesToInt(payload.copyOfRange(0, 2)), command))
            }
            4 -> closeHandler.post { disconnectServer() }
        }
    }

    /**
     * Builds the type-0 frame sent to the watch. Its length is 6, followed by two bytes of usable
     * MTU payload and four bytes of the current time. Unlike the other frames, it has no command
     * byte.
     */
    fun formatInvokeData(): ByteArray {
        val cmdId = ByteUtils.intToBytes(6, 2)
        val data0 = cmdId[0]
        val data1 = cmdId[1]

        LogConfig.logger?.let {
            val msg = "formatInvokeData: mtuSize = $mtuSize"
            it.logDebug(" $TAG $msg")
        } ?: android.util.Log.d(TAG, "formatInvokeData: mtuSize = $mtuSize")

        // Three bytes are subtracted for the ATT header, so the default MTU of 23 advertises 20
        // bytes.
        val mtuLen = ByteUtils.intToBytes(mtuSize - 3, 2)
        val data2 = mtuLen[0]
        val data3 = mtuLen[1]

        // Unix time in seconds, truncated to Int.
        val now = (System.currentTimeMillis() / 1000).toInt()
        val timeBytes = ByteUtils.intToBytes(now, 4)
        return byteArrayOf(
            0xFB.toByte(),
            0x00.toByte(),
            0x01.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            data0,
            data1,
            data2,
            data3,
            timeBytes[0],
            timeBytes[1],
            timeBytes[2],
            timeBytes[3]
        )
    }

    /**
     * Closes the output stream (after flushing it), then the input stream, then the socket. Each
     * field is nulled in its finally block, so later writes see no link even if closing failed.
     * The result is false if any close threw.
     */
    fun disconnectServer(): Boolean {
        var bSuccess = true
        try {
            outputStream?.let {
                it.flush()
                it.close()
            }
        } catch (e: Exception) {
            LogConfig.logger?.logError(" $TAG ${"disconnectServer:  close dataOutputStream exception: ${e.message}"}")
                ?: android.util.Log.e(TAG,("disconnectServer:  close dataOutputStream exception: ${e.message}"))
            bSuccess = false
        } finally {
            outputStream = null
        }

        try {
            inputStream?.close()
        } catch (e: Exception) {
            LogConfig.logger?.logError(" $TAG ${"disconnectServer:  close dataInputStream exception: ${e.message}"}")
                ?: android.util.Log.e(TAG, "disconnectServer:  close dataInputStream exception: ${e.message}"    )
            bSuccess = false
        } finally {
            inputStream = null
        }

        try {
            socket?.close()
        } catch (e: Exception) {
            LogConfig.logger?.logError(" $TAG ${"disconnectServer:  close socket exception: ${e.message}"}")
                ?: android.util.Log.e(TAG,("disconnectServer:  close socket exception: ${e.message}"))
            // A failure to close the socket returns false at once; the finally block still clears
            // socket first.
            return false
        } finally {
            socket = null
        }

        return bSuccess
    }
}
