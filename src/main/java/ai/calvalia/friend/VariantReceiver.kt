package ai.calvalia.friend

/** VariantHolder's name for MultiplexBroadcastReceiver (kind 16 closes the holder's transports when the adapter goes off). */
typealias VariantReceiver = MultiplexBroadcastReceiver
