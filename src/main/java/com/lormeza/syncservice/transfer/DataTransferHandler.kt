/*
 * Reassembles received sync datagrams into complete responses and hands them to TransferService,
 * alongside small implementations of a bitmap pool, a mapper, a device id lookup and a log line
 * formatter. accept is the receive path. A first frame is either complete and dispatched at once,
 * or parked in TransferService.datagram. Later assembled fragments append their payloads to that
 * parked datagram until its length matches, and then it is dispatched and cleared. The shared slot
 * holds at most one partial response, so fragments must follow their first frame in byte order.
 * accept restarts the QueueManager timeout at its end, whatever the frame's outcome.
 */
package com.lormeza.syncservice.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.HandlerThread
import android.util.Log

import app.bytes.LooperHandler

import app.device.bean.DeviceInfoBean

import app.bluetooth.QueueManager
import app.bluetooth.TransferService

import app.filetransfer.LogConfig

import binding.BlockingServiceConnection

import callback.SimpleCallback

import com.bytedance.realx.video.h_2
import com.google.android.gms.internal.mlkit_vision_common.p7_2
import com.google.crypto.tink.shaded.protobuf.a0_2
import app.filetransfer.LogConfig as CameraLogger
import com.lormeza.syncservice.protocol.packet.Datagram
import com.lormeza.syncservice.protocol.packet.Protocol
import com.lormeza.syncservice.sdk.property.WizColorDepthType
import com.lormeza.syncservice.sdk.property.WizDeviceShape

import deviceid.IDeviceIdService
import deviceid.Stub

import logformat.LogLineFormatter

import mapping.Mapper

import oaid.DeviceIdProvider

import receiver.DatagramReceiver

/**
 * kind only selects the toString text; the no-argument constructor passes 0.
 */
open class DataTransferHandler(val kind: Int) : com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool, DatagramReceiver, Mapper, DeviceIdProvider, LogLineFormatter, a0_2, SimpleCallback {

    companion object {
        @JvmField
        var instance: DataTransferHandler? = null

        /**
         * A positive result is logged as elapsed milliseconds, and zero or a negative result as an
         * error code. Each call also logs a stack trace of its call site, so it writes two log
         * lines.
         */
        @JvmStatic
        fun onFocusResult(result: Int, msg: String?) {
            if (result > 0) {
                CameraLogger.debug("TEFocusNullCallback", "Focus done, cost: " + result + "ms")
            } else {
                CameraLogger.error("TEFocusNullCallback", "Focus failed, error code: " + result + ", msg: " + msg)
            }
            CameraLogger.debug("Debug", Log.getStackTraceString(Throwable()))
        }
    }

    /**
     * Builds a LooperHandler on the looper of a HandlerThread, and a DeviceInfoBean for a 466 by
     * 466 round screen with 220 by 220 thumbnails, zero offsets and 16-bit colour.
     */
    constructor() : this(0) {
        val thread: HandlerThread = h_2.d("com.lormeza.syncservice.watchfacediyprocessor.handler")
        LooperHandler(thread.looper, 4, false)
        val deviceInfo = DeviceInfoBean()
        deviceInfo.mode = 4
        deviceInfo.width = 466
        deviceInfo.height = 466
        deviceInfo.thumbnailHeight = 220
        deviceInfo.thumbnailWidth = 220
        deviceInfo.offsetX = 0
        deviceInfo.offsetY = 0
        deviceInfo.shape = WizDeviceShape.WIZ_SHAPE_ROUND
        deviceInfo.colorDepth = WizColorDepthType.COLOR_16
    }

    override fun toString(): String {
        return when (kind) {
            1 -> "Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}"
            else -> super.toString()
        }
    }

    /**
     * Binds to an external service by fixed package and class name, waits on the connection for
     * its binder and reads the device id through the IDeviceIdService stub. A refused bind or any
     * exception yields null.
     */
    override fun getId(context: Context): String? {
        val serviceConnection = BlockingServiceConnection(1)
        val intent = Intent()
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService")
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
        if (context.bindService(intent, serviceConnection, 1)) {
            try {
                return (Stub.asInterface(serviceConnection.awaitBinder()) as IDeviceIdService).getDeviceId()
            } catch (e: Exception) {
                return null
            } finally {
                // Runs after both the return and the exception path, so a successful bind is
                // always released.
                context.unbindService(serviceConnection)
            }
        }
        return null
    }

    /**
     * Identity mapping: the input object comes back unchanged.
     */
    override fun apply(o: Any): Any {
        return o
    }

    override fun onEvent() {

    }

    /**
     * With a zero maximum size, the pool keeps nothing: get and getDirty allocate a fresh bitmap
     * on every call, and put recycles the bitmap it is given.
     */
    override fun getMaxSize(): Long {
        return 0
    }

    override fun setSizeMultiplier(sizeMultiplier: Float) {

    }

    override fun get(i: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i2, config)
    }

    override fun clearMemory() {

    }

    override fun put(bitmap: Bitmap) {
        // After put, the caller must not draw or read the bitmap, because it has been recycled.
        bitmap.recycle()
    }

    override fun trimMemory(i: Int) {

    }

    /**
     * Joins four fields with '|'; for example, j=1700, s="Tag" and s2="msg" give "1700|" +
     * p7_2.a(i) + "|Tag|msg".
     */
    override fun format(i: Int, j: Long, s: String, s2: String): String {
        return "" + j + '|' + p7_2.a(i) + '|' + s + '|' + s2
    }

    override fun getDirty(i: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i2, config)
    }

    override fun accept(item: Any?) {
        // The item must be a Datagram; any other type throws ClassCastException before the timeout
        // restart.
        val datagram = item as Datagram
        val packet = datagram.packet
        val logMsg = "receiveCommand datagram:$packet"
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.write(" " + logMsg)
            } else {
                Log.v("transferData", logMsg)
            }
        }
        var size = 0
        // A first frame with a non-OK error code falls through with no change, so any pending
        // datagram stays parked.
        if (!packet.isAssemble) {
            if (packet.errorCode == Protocol.ErrorCode.AEM_PROTOCOL_OK.value) {
                val dataLength = packet.dataLength
                val payload = packet.payload
                if (payload != null) {
                    size = payload.size
                }
                // dataLength counts four bytes beyond the payload
                size += 4
                // With a 10-byte payload, a dataLength of 14 dispatches at once, while a
                // dataLength of 514 parks the datagram to wait for fragments.
                if (dataLength != size) {
                    TransferService.datagram = datagram
                } else {
                    TransferService.dispatchResponse(datagram)
                    TransferService.datagram = null
                }
            }
        } else if (packet.errorCode == Protocol.ErrorCode.AEM_PROTOCOL_OK.value) {
            // Append this fragment's payload to the pending datagram
            val pending = TransferService.datagram
            val pendingPacket = pending?.packet
            val payload = packet.payload
            if (payload != null) {
                val target = pending?.packet
                // With no parked datagram, the fragment's payload is dropped.
                if (target != null) {
                    val existing = pendingPacket?.payload
                    // For example, 10 parked bytes plus a 500-byte fragment give 510 bytes; adding
                    // 4 gives 514, which completes a dataLength of 514.
                    target.payload = if (existing != null) existing + payload else payload
                }
            }
            TransferService.datagram = pending
            val receiveMsg = "receiveData length:" + TransferService.datagram?.packet?.dataLength +
                "  payload size:" + packet.payload?.size +
                " reciverData:" + TransferService.datagram?.packet?.payload?.size
            if (LogConfig.enabled) {
                val logger = LogConfig.logger
                if (logger != null) {
                    logger.write(" " + receiveMsg)
                } else {
                    Log.v("transferData", receiveMsg)
                }
            }
            val current = TransferService.datagram
            if (current != null) {
                val currentPacket = current.packet
                val dataLength = currentPacket.dataLength
                val currentPayload = currentPacket.payload
                if (currentPayload != null) {
                    size = currentPayload.size
                }
                size += 4
                if (dataLength == size) {
                    TransferService.dispatchResponse(TransferService.datagram!!)
                    TransferService.datagram = null
                }
            }
        } else {
            // A fragment carrying an error discards the whole partial response.
            TransferService.datagram = null
        }
        QueueManager.restartTimeout()
    }
}
