package transferqueue

import app.bluetooth.DispatchTask
import app.bluetooth.QueueObservable
import app.bluetooth.ServiceObserver
import app.measure.callback.ResultCallback
import com.lormeza.syncservice.protocol.packet.Datagram
import com.lormeza.syncservice.protocol.packet.TransferHost
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * One of QueueManager's transfer queues. Entries go in through queueObservable, whose observer
 * calls onQueueChanged; running follows the link, stopped is set when a transfer ends or is
 * interrupted, and ready tells whether an entry waits while the queue may run.
 */
open class FileSendController(@JvmField val name: String) {
    @JvmField @Volatile var running = false
    @JvmField @Volatile var ready = false
    @JvmField @Volatile var stopped = false
    @JvmField val queue = LinkedBlockingDeque<Any?>()
    @JvmField val queueObservable = QueueObservable(this)
    /** The channel's receiver (TransferService wires one to each queue), its worker and whether it is sending. */
    @JvmField var callback: Any? = null
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField @Volatile var mSending = false

    init {
        ServiceObserver(this, queueObservable)
    }

    /** Called after running changes: a running queue starts anew. */
    fun refresh() {
        if (running) {
            stopped = false
        }
        onQueueChanged()
    }

    fun reset() {
        queue.clear()
        ready = false
    }

    fun hasPending(): Boolean = !queue.isEmpty()

    /** A channel whose callback sends (the send channel's t0_2) hands each queued datagram on while it may run. */
    fun onQueueChanged() {
        val sender = callback as? ResultCallback
        while (sender != null && running && !stopped) {
            val next = queue.poll() as TransferHost? ?: break
            sender.accept(next.datagram)
        }
        ready = running && !stopped && !queue.isEmpty()
    }

    /** Queues a datagram at the tail, on the channel's worker. */
    fun send(datagram: Datagram) {
        executor.submit(DispatchTask(this, TransferHost(datagram), 1))
    }
}
