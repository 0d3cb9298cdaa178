package queue

import dispatch.QueueHandler
import java.util.concurrent.locks.ReentrantLock

/**
 * The device-log link's write queue: data is cut into packets of mtuSize bytes and written one at a
 * time; each write completion (GattCallbackAdapter) drops the head and sends the next. state 0 is
 * normal sending; any other state resends the head.
 */
class WriteQueue(@JvmField val handler: QueueHandler) {
    @JvmField val lock = ReentrantLock()
    @JvmField val packets = ArrayList<ByteArray>()
    @JvmField @Volatile var state = 0
    @JvmField @Volatile var mtuReady = false
    @JvmField @Volatile var mtuSize = 20

    fun add(data: ByteArray) {
        lock.lock()
        try {
            val idle = packets.isEmpty()
            var at = 0
            while (at < data.size) {
                val end = minOf(data.size, at + mtuSize)
                packets.add(data.copyOfRange(at, end))
                at = end
            }
            if (idle) {
                sendNext()
            }
        } finally {
            lock.unlock()
        }
    }

    fun sendNext() {
        lock.lock()
        try {
            if (packets.isNotEmpty()) {
                handler.write(packets[0])
            }
        } finally {
            lock.unlock()
        }
    }
}
