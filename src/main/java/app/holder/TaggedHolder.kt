package app.holder

/**
 * The watch SDK's OTA network manager (WizManager.otaCore), one per process: index its state,
 * secondary its handler on the "otanetmgr" thread, primary the firmware download reporter (a
 * FileTransferReporter, set as its upgrade listener). The same shape as the merged holder.TaggedHolder
 * (kind, marker) constructor, which also holds the OTA version query and is not in the build yet.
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
