package app.holder

/**
 * Merged by kind, in the shape of the merged holder.TaggedHolder's (kind, marker) constructor (that
 * class, which also holds the OTA version query, is not in the build yet). Kind 0 is the watch SDK's
 * OTA network manager (WizManager.otaCore), one per process: index its state, secondary its handler
 * on the "otanetmgr" thread, primary the firmware download reporter (a FileTransferReporter, set as
 * its upgrade listener). Kind 11 is a GPS track item head: index its type, primary its longitude,
 * secondary its latitude.
 */
class TaggedHolder(@JvmField val kind: Int, @JvmField val marker: Byte) {
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var index: Int = 0

    /** The firmware download listener, kept as primary. */
    var upgradeListener: Any?
        get() = primary
        set(value) {
            primary = value
        }

    companion object {
        @JvmField
        var sharedInstance: TaggedHolder? = null
    }
}
