package ai.calvalia.friend

/**
 * The receiver that VariantHolder registers for the adapter state: MultiplexBroadcastReceiver
 * kind 16 (every transport in the holder's `transports` is closed on STATE_OFF/TURNING_OFF).
 */
typealias VariantReceiver = MultiplexBroadcastReceiver
