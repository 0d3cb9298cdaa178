package logging

import android.util.Log
import appupdate.Logger

/** The update library's default log sink: android.util.Log. */
class DefaultLogger : Logger {
    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
