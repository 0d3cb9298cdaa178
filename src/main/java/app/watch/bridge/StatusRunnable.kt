package app.watch.bridge

import androidx.compose.animation.core.z1_2
import com.lormeza.syncservice.sdk.property.ConnectState

/**
 * The status listener's connect timeout (z1_2.n): when a connection set-up is still pending on
 * expiry, it is given up and reported as disconnected.
 */
class StatusRunnable(@JvmField val policy: z1_2, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (policy.l as Boolean) {
            policy.l = false
            policy.b(ConnectState.disconnected.a())
        }
    }
}

typealias ConnectTimeoutTask = StatusRunnable
