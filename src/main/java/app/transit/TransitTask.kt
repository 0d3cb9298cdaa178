/*
 * Drives the BLE side of the transit link, sharing the service's gatt, characteristics,
 * serverWriteQueue, writeScheduled flag and deviceWriteHandler with the connect and read tasks. If
 * notification setup fails, it nulls gatt and both characteristics, and later write runs then take
 * the gatt-null path unless gatt is set again. A write run takes at most one packet off the queue
 * per call. Each failure path empties the queue, clears writeScheduled and cancels pending
 * retryTask posts, so the next enqueue starts writing from an idle state.
 */
package app.transit

import android.util.Log

import app.bluetooth.BlueManager
import app.filetransfer.LogConfig

import java.util.concurrent.LinkedBlockingQueue

/**
 * Type 0 enables notifications on the service's notify characteristic (READ_UUID, where the watch's
 * frames arrive). Any other type sends one queued server packet to the device through the write
 * characteristic (WRITE_UUID, whose completed write sends the next one).
 */
class TransitTask(
    private val transitCodeService: TransitCodeService?,
    private val type: Int
) : Runnable {


    override fun run() {

        when (type) {
            0 -> {
                try {
                    // The property bits are only logged; enableNotification is called whether or
                    // not the characteristic advertises notify or indicate. A null service,
                    // characteristic or gatt throws here or below and lands in the catch.
                    val properties = transitCodeService!!.notifyCharacteristic!!.properties
                    val supportsNotify = (properties and android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    val supportsIndicate = (properties and android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    LogConfig.debugTag(TAG, "syncTransitCode: supportsNotify=$supportsNotify, supportsIndicate=$supportsIndicate")

                    // Enable notification
                    BlueManager.enableNotification(
                        transitCodeService.notifyCharacteristic!!,
                        transitCodeService.gatt!!,
                        false
                    )

                    LogConfig.debugTag(TAG, "syncTransitCode: notification enabled")
                    // closing is set only after enableNotification returns without throwing.
                    transitCodeService.closing = true

                } catch (e: Exception) {
                    val logMsg = "syncTransitCode: enable notify failed: ${e}"
                    val holder = LogConfig.getHolder()
                    if (holder != null) {
                        holder.logError(" $TAG $logMsg")
                    } else {
                        Log.e(TAG, logMsg)
                    }
                    // With gatt cleared, later write runs drop queued data instead of writing to a
                    // half-set-up connection.
                    transitCodeService!!.notifyCharacteristic = null
                    transitCodeService.writeCharacteristic = null
                    transitCodeService.gatt = null
                }
            }

            else -> {
                val retryTask = transitCodeService!!.retryTask
                val deviceWriteHandler = transitCodeService.deviceWriteHandler
                val writeScheduled = transitCodeService.writeScheduled
                val serverWriteQueue = transitCodeService.serverWriteQueue
                // poll does not block and returns null on an empty queue. serverWriteQueue.target
                // must be a LinkedBlockingQueue of ByteArray items; otherwise the cast throws
                // outside the try below.
                val dataToWrite = (serverWriteQueue.target as LinkedBlockingQueue<*>).poll() as ByteArray?
                val mGatt = transitCodeService.gatt

                // An empty queue ends the run and clears writeScheduled, so the next producer that
                // enqueues will post retryTask again.
                if (dataToWrite == null) {
                    val holder = LogConfig.getHolder()
                    if (holder != null) {
                        holder.logDebug(" $TAG writeDataRunnable: data is null")
                    } else {
                        Log.d(TAG, "writeDataRunnable: data is null")
                    }
                    writeScheduled.set(false)
                } else if (mGatt == null) {
                    val holder = LogConfig.getHolder()
                    if (holder != null) {
                        holder.logWarning(" $TAG writeDataRunnable: gatt is null")
                    } else {
                        Log.w(TAG, "writeDataRunnable: gatt is null")
                    }
                    serverWriteQueue.clear()
                    writeScheduled.set(false)
                    deviceWriteHandler.removeCallbacks(retryTask)
                } else {
                    try {
                        // The value must be set before the write.
                        transitCodeService.writeCharacteristic!!.setValue(dataToWrite)
                        // A false result means the write was not started.
                        var writeState = mGatt.writeCharacteristic(transitCodeService.writeCharacteristic)
                        if (!writeState) {
                            var count = 0;
                            // Allows at most 5 retries 200 ms apart after the first attempt: six
                            // attempts in total, with about 1 s of sleeping on the running thread.
                            while (count < 5 && !writeState) {
                                val logMsg = "writeDataRunnable: writeCharacteristic failed, count: $count"
                                val holder = LogConfig.getHolder()
                                if (holder != null) {
                                    holder.logError(" $TAG $logMsg")
                                } else {
                                    Log.e(TAG, logMsg)
                                }
                                Thread.sleep(200)
                                writeState = mGatt.writeCharacteristic(transitCodeService.writeCharacteristic)
                                count++
                            }
                        }

                        // On success nothing is reset and writeScheduled stays true, so producers
                        // do not post another run while this write is outstanding.
                        if (!writeState) {
                            val logMsg = "writeDataRunnable: writeCharacteristic failed, finally"
                            val holder = LogConfig.getHolder()
                            if (holder != null) {
                                holder.logError(" $TAG $logMsg")
                            } else {
                                Log.e(TAG, logMsg)
                            }
                            serverWriteQueue.clear()
                            writeScheduled.set(false)
                            deviceWriteHandler.removeCallbacks(retryTask)
                        }
                    } catch (e: Exception) {
                        // Any exception, including a null writeCharacteristic, gets the same reset
                        // as a final write failure.
                        val logMsg = "writeDataRunnable: $e"
                        val holder = LogConfig.getHolder()
                        if (holder != null) {
                            holder.logError(" $TAG $logMsg")
                        } else {
                            Log.e(TAG, logMsg)
                        }
                        serverWriteQueue.clear()
                        writeScheduled.set(false)
                        deviceWriteHandler.removeCallbacks(retryTask)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "TransitCodeService"
    }
}
