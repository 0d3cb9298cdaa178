package timer

/** The response listener's request timeout: timeoutMs, and the listener it reports to. */
class TimeoutWatcher(@JvmField val timeoutMs: Long) {
    @JvmField
    var listener: Any? = null
}
