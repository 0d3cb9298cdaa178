package transferqueue

import app.bluetooth.QueueObservable
import app.bluetooth.ServiceObserver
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

    fun onQueueChanged() {
        ready = running && !stopped && !queue.isEmpty()
    }
}
