package result

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/** Answers a method call once, on the main thread, from any thread. */
class ResultHandler(private val result: MethodChannel.Result) {
    private var replied = false

    fun reply(value: Any?) = post { result.success(value) }

    fun replyError(code: String, message: String?) = post { result.error(code, message, null) }

    private fun post(answer: () -> Unit) {
        synchronized(this) {
            if (replied) return
            replied = true
        }
        Handler(Looper.getMainLooper()).post(answer)
    }
}
