package sendqueue

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import transfer.sync.TaskDispatcher

/**
 * The resend timer of the watch command queue: while a datagram waits for its answer,
 * TaskDispatcher.retryTask resends it on each tick, and gives up after four.
 */
object RetryScheduler {
    /** The sending side: its log tag, state, the datagram awaiting an answer and the sender. */
    class Session {
        @JvmField var tag: Any? = "transferData"
        @JvmField var sending = false
        @JvmField var initialized = false
        @JvmField var pendingDatagram: Any? = null
        @JvmField var callback: Any? = null
    }

    @JvmField var retryCount = 0
    @JvmField val session = Session()
    @JvmField var retryObserver: AtomicReference<Disposable>? = null
    @JvmField var retryDelayMs = 3000L

    @JvmStatic
    fun scheduleRetry() {
        // retryTask does not depend on the dispatcher's kind.
        retryObserver = AtomicReference(
            Observable.timer(retryDelayMs, TimeUnit.MILLISECONDS).subscribe { TaskDispatcher(-1).retryTask(it) }
        )
    }
}
