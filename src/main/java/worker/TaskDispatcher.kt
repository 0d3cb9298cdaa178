package worker

/** The network-type observer under the name that MultiplexBroadcastReceiver kind 3 uses. */
typealias TaskDispatcher = mediautil.NetworkTypeObserver
