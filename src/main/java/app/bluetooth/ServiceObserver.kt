/*
 * Registers itself on the given queue when built, then calls the owner's onQueueChanged on each
 * notification.
 */
package app.bluetooth

import transferqueue.FileSendController
import java.util.Observable
import java.util.Observer

class ServiceObserver(
    val owner: FileSendController,
    queue: QueueObservable,
) : Observer {

    init {
        queue.addObserver(this)
    }

    override fun update(o: Observable, arg: Any) {
        owner.onQueueChanged()
    }
}
