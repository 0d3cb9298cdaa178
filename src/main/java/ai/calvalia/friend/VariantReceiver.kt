package ai.calvalia.friend

/**
 * The receiver that VariantHolder registers for the adapter state: MultiplexBroadcastReceiver
 * kind 16, which closes every transport in the holder's `transports` on STATE_OFF/TURNING_OFF.
 */
typealias VariantReceiver = MultiplexBroadcastReceiver
