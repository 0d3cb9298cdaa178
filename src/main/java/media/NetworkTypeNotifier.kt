package media

import java.lang.ref.WeakReference

/**
 * Tells the bandwidth listener of the network type that [networkTypeSource] reports (proxy
 * DispatchRunnable kind 12); the listener is held weakly.
 */
class NetworkTypeNotifier(listener: bandwidth.NetworkTypeListener, @JvmField val networkTypeSource: Source) {
    @JvmField val listenerRef = WeakReference(listener)

    /** The network type now: 0 unknown, 1 offline, 2 wifi, 3-5 and 9-10 cellular, 7 ethernet, 8 other. */
    fun interface Source {
        fun networkType(): Int
    }
}
