package app.pipe

import app.bluetooth.TransferHelper

/** The watch's file data pipe: its send timeout (deviceInfo), send callback and file receiver. */
class DataPipe(@JvmField val kind: Int) {
    @JvmField
    var deviceInfo: Any? = null

    @JvmField
    var callback: Any? = null

    @JvmField
    var fileReceiver: Any? = null

    /** Stops a running firmware upgrade: the OTA state goes back to idle and its file is closed. 0 when done. */
    fun interruptOta(): Int {
        TransferHelper.cleanOta2()
        return 0
    }
}
