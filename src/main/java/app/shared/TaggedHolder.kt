package app.shared

/** The SDK logger as its Java callers hold it (shared.TaggedHolder's logger kind, logging.SdkLogger). */
interface TaggedHolder {
    fun logVerbose(msg: String?)
    fun logDebug(msg: String?)
    fun logError(msg: String?)
}
