package ai.calvalia.friend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The receiver that VariantHolder registers for the adapter state (kind 16). Its kinds are
 * MultiplexBroadcastReceiver's (kind 16 there closes every transport in the holder's
 * `transports` on STATE_OFF/TURNING_OFF); once that file and SppTransport are in the build this
 * name becomes `typealias VariantReceiver = MultiplexBroadcastReceiver`. Until then it only
 * receives the broadcast: no transport type is in the build to close.
 */
class VariantReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
