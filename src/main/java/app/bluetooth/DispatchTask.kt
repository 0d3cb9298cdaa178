/*
 * Runnable that adds arg to the owner's QueueObservable: mode 0 puts it at the front, any other
 * mode at the back.
 */
package app.bluetooth

import com.lormeza.syncservice.protocol.packet.TransferHost
import transferqueue.FileSendController

class DispatchTask(
    val owner: FileSendController,
    val arg: TransferHost,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (owner.queueObservable as QueueObservable).enqueueFirst(arg)
            else -> (owner.queueObservable as QueueObservable).enqueue(arg)
        }
    }
}
