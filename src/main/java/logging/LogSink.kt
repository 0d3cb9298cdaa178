package logging

/** The SDK logger as its Java callers hold it. */
interface LogSink {
    fun verbose(msg: String?)
    fun debug(msg: String?)
    fun error(msg: String?)
}
