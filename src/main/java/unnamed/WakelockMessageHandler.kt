/*
 * Answers one Flutter channel message per call, with the branch fixed by mode at construction.
 * Both branches cast handler to WakelockApi and reply with a list. On success the list holds a
 * single null or an IsEnabledMessage, and on failure it is whatever b_2.b builds from the caught
 * Throwable.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager

import com.google.android.gms.internal.mlkit_vision_common.ListHelper

import dev.fluttercommunity.plus.wakelock.NoActivityException

import io.flutter.plugin.common.BasicMessageChannel

import plugin.WakelockApi

/** Handles wakelock channel messages: mode 0 toggles the wakelock, any other mode reports whether it is enabled. */
class WakelockMessageHandler(val handler: WakelockHost, val mode: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (mode) {
            0 -> {
                // These casts sit outside the try, so a malformed message throws here rather than
                // becoming an error reply.
                val enableArg = (message as List<*>)[0] as ToggleMessage
                var wrapped: List<Any?>
                try {
                    (handler as WakelockApi).toggle(enableArg)

                    wrapped = ListHelper.singletonListOfNullable(null)
                } catch (exception: Throwable) {
                    wrapped = android.support.v4.media.b_2.b(exception)
                }

                reply.reply(wrapped)
            }
            else -> {
                var wrapped: List<Any?>
                try {
                    val wakelock = (handler as WakelockApi).wakelock!!
                    // A missing wakelock or activity throws inside the try and so comes back as an
                    // error reply.
                    val activity = wakelock.activity as Activity? ?: throw NoActivityException()
                    val enabled =
                        (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
                    wrapped = ListHelper.singletonListOfNullable(IsEnabledMessage(enabled))
                } catch (exception: Throwable) {
                    wrapped = android.support.v4.media.b_2.b(exception)
                }
                reply.reply(wrapped)
            }
        }
    }
}
