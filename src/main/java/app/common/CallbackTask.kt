package app.common

import app.filetransfer.LogConfig

/** A GATT state callback of BlueManager; kind 7 is the one set while the DFU read notification is enabled for an OTA. */
class CallbackTask(@JvmField val kind: Int) : Runnable {
    override fun run() {
        log("callback task $kind")
    }

    companion object {
        @JvmStatic
        fun log(msg: String?) = LogConfig.log("BlueManager", msg)
    }
}
