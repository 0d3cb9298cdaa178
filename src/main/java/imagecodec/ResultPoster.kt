package imagecodec

import io.flutter.plugin.common.MethodChannel

/** Hands value to result on the thread that runs it (kind 0: success). */
internal class ResultPoster(val result: MethodChannel.Result?, val value: Any?, val kind: Int) : Runnable {
    override fun run() {
        result?.success(value)
    }
}
