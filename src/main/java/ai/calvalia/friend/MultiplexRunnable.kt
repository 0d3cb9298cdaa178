package ai.calvalia.friend

/** MultiplexBroadcastReceiver kind 3's runnable: DispatchTask kind 24 (network type from the active network). */
typealias MultiplexRunnable = DispatchTask
