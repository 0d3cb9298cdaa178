/*
 * Holds a MethodChannel.Result and answers it at most once. sendResult sets finished, drops the
 * stored reference and posts the value to the main looper in a ResultPoster, and any later call
 * returns at once. The companion keeps one shared main-thread Handler and a fixed pool of eight
 * threads.
 */
package imagecodec

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal abstract class PendingResult(var result: MethodChannel.Result?) {
    var finished = false

    fun sendResult(result: Serializable?) {
        if (finished) return
        finished = true
        val temp = this.result
        this.result = null
        mainHandler.post(ResultPoster(temp, result, 0))
    }

    companion object {
        val mainHandler = Handler(Looper.getMainLooper())
        val executor: ExecutorService = Executors.newFixedThreadPool(8)
    }
}
