package logging

/** Writes tagged log lines at three levels. */
interface LogWriter {
    fun logError(tag: String, msg: String)

    fun logInfo(tag: String, msg: String?)

    fun logDebug(tag: String, msg: String)
}
