package logger

/** A sink taking whole log lines. */
interface Logger {
    fun log(msg: String?)
}
