package sendqueue

import app.measure.callback.ResultCallback
import com.lormeza.syncservice.protocol.packet.Datagram
import java.util.concurrent.ConcurrentLinkedQueue

/** The watch commands waiting their turn; one is sent at a time. */
object CommandQueue {
    @JvmField val queue = ConcurrentLinkedQueue<Datagram>()

    /** The next datagram becomes the session's pending one and goes to its sender. */
    @JvmStatic
    fun sendNext() {
        val session = RetryScheduler.session
        val next = queue.poll()
        session.pendingDatagram = next
        session.sending = next != null
        if (next != null) {
            (session.callback as ResultCallback?)?.onResult(next)
        }
    }
}
