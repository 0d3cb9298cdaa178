package mediautil

import java.util.concurrent.Executor

/**
 * Keeps the current network type (DispatchTask 24 computes it on each connectivity broadcast) and
 * tells its listeners when it changes; executor runs the computation off the receiver.
 */
class NetworkTypeObserver(@JvmField val executor: Executor) {
    @JvmField
    var networkType = 0
    val listeners = java.util.concurrent.CopyOnWriteArrayList<(Int) -> Unit>()

    fun updateNetworkType(type: Int) {
        synchronized(this) {
            if (networkType == type) return
            networkType = type
        }
        for (listener in listeners) listener(type)
    }
}
