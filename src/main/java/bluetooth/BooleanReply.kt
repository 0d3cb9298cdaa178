package bluetooth

import io.flutter.plugin.common.MethodChannel

/** The main-thread answer of a Shokz task that reports a Boolean: 0 isConnected, 1 connect. */
class BooleanReply(@JvmField val result: MethodChannel.Result, @JvmField val value: Boolean, @JvmField val kind: Int) : Runnable {
    override fun run() {
        result.success(value)
    }
}
