package logstore

/** The watch SDK's log store, one per process. */
class LogStore {
    companion object {
        @JvmField
        val LOCK = Any()

        @JvmField
        var instance: LogStore? = null
    }
}
