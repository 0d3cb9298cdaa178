package appupdate

/** The update library's log sink (ApkLegalityChecker.logger). */
interface Logger {
    fun e(tag: String, msg: String)
    fun d(tag: String, msg: String)
}
