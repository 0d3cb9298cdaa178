package agps

/** The watch's assisted-GPS data manager, one per process: the transfer service, the context and the agps folder. */
class AgpsManager(@JvmField val kind: Int) {
    @JvmField
    var transferService: Any? = null

    @JvmField
    var context: android.content.Context? = null

    @JvmField
    var agpsDir: String? = null

    companion object {
        @JvmField
        var instance: AgpsManager? = null
    }
}
