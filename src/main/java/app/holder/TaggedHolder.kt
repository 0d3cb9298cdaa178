package app.holder

import android.os.Handler

/**
 * The watch SDK's OTA network manager (WizManager.otaCore), one per process on its own handler
 * thread: the firmware download reporter (primary) and the upgrade listener.
 */
class TaggedHolder(@JvmField val kind: Int, @JvmField val flags: Byte) {
    @JvmField
    var state: Int = 0

    /** Runs on the "otanetmgr" handler thread. */
    @JvmField
    var handler: Handler? = null

    /** The download result reporter (a FileTransferReporter). */
    @JvmField
    var primary: Any? = null

    @JvmField
    var upgradeListener: Any? = null

    companion object {
        @JvmField
        var instance: TaggedHolder? = null
    }
}
