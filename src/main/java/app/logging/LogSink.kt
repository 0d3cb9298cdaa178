package app.logging

/** A sink taking whole log lines. */
interface LogSink {
    fun log(msg: String?)
}
