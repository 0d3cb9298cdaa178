package app.bluetooth3

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.lormeza.syncservice.protocol.packet.GattUuids
import connection.ServiceConnectListener
import queue.WriteQueue
import transferbuffer.WriteDataBuffer
import java.util.UUID
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * The watch's device-log (BTLOG) link over GATT: GattCallbackAdapter fills dataBuffer with one frame
 * per notification and drives writeQueue; LogManager reads and writes through this transport.
 */
class BluzDeviceBle : BluetoothTransport() {
    companion object {
        @JvmField var configurationUuid: UUID = GattUuids.clientConfigUuid
        @JvmField var serviceUuid: UUID? = null
        @JvmField var readCharacteristicUuid: UUID? = null
        @JvmField var writeCharacteristicUuid: UUID? = null
    }

    @JvmField var tag: String = "BluzDeviceBle"
    @JvmField var device: BluetoothDevice? = null
    @JvmField var gatt: BluetoothGatt? = null
    @JvmField var readCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var writeCharacteristic: BluetoothGattCharacteristic? = null
    @JvmField var autoConnectDataChannel = false
    @JvmField var onServiceConnectListener: ServiceConnectListener? = null
    @JvmField var writeQueue: WriteQueue? = null
    @JvmField var dataBuffer: WriteDataBuffer? = null
    // Set by the watch SDK init: the context, a handler, the link's dispatch task and the adapter.
    @JvmField var context: android.content.Context? = null
    @JvmField var handler: android.os.Handler? = null
    @JvmField var dispatchRunnable: Runnable? = null
    @JvmField var bluetoothAdapter: android.bluetooth.BluetoothAdapter? = null

    // The frame being read and the read position in it.
    private var reading: ByteArray? = null
    private var readPosition = 0

    override fun connect() {
        gatt = device?.connectGatt(context, false, GattCallbackAdapter(this))
    }

    override fun close() {
        gatt?.disconnect()
        gatt?.close()
        gatt = null
    }

    /** Blocks until length bytes have come from the watch's notifications. */
    @Throws(InterruptedException::class)
    override fun readInto(buffer: ByteArray, offset: Int, length: Int): Int {
        var done = 0
        while (done < length) {
            val frame = reading ?: nextFrame().also { reading = it; readPosition = 0 }
            val n = minOf(length - done, frame.size - readPosition)
            System.arraycopy(frame, readPosition, buffer, offset + done, n)
            readPosition += n
            done += n
            if (readPosition >= frame.size) {
                reading = null
            }
        }
        return done
    }

    @Throws(InterruptedException::class)
    private fun nextFrame(): ByteArray {
        val buffer = dataBuffer!!
        val lock = buffer.lock as ReentrantLock
        lock.lock()
        try {
            @Suppress("UNCHECKED_CAST")
            val frames = buffer.samplesSecondary as ArrayList<ByteArray>
            while (frames.isEmpty()) {
                (buffer.extra as Condition).await()
            }
            return frames.removeAt(0)
        } finally {
            lock.unlock()
        }
    }

    @Throws(InterruptedException::class)
    override fun readByte(): Int {
        val one = ByteArray(1)
        readInto(one, 0, 1)
        return one[0].toInt() and 0xff
    }

    override fun write(buffer: ByteArray) {
        writeQueue!!.add(buffer)
    }

    /** Writes the packet at the head of the queue again. */
    fun retry() {
        writeQueue?.sendNext()
    }
}
