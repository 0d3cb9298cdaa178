package app.tasks2

import android.os.Looper
import shared.ListenerAction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An audio output as MediaChangeNotifier's capability watch sees it: [host] is the capabilities it
 * plays with, [sender] tells its listeners of a change, [checkState] checks that the caller runs on
 * the output's looper.
 */
class TransferSession(private val looper: Looper) {
    @JvmField var host: TransferHost? = null
    @JvmField var sender: Sender? = Sender()

    fun checkState() {
        check(Looper.myLooper() == looper) { "not on the output's looper" }
    }

    /** The output's listeners; send runs the action on each (flag -1: no event id). */
    class Sender {
        @JvmField val listeners = CopyOnWriteArrayList<Any>()

        fun send(flag: Int, action: ListenerAction) {
            for (listener in listeners) {
                action.invoke(listener)
            }
        }
    }
}
