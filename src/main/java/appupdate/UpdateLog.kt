package appupdate

/** The update library's static log, written through ApkLegalityChecker's logger. */
object UpdateLog {
    @JvmStatic
    fun e(tag: String, msg: String) = ApkLegalityChecker.logger.e(tag, msg)
}
