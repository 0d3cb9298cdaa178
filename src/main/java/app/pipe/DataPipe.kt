package app.pipe

/** The watch's file data pipe: its send timeout (deviceInfo), send callback and file receiver. */
class DataPipe(@JvmField val kind: Int) {
    @JvmField
    var deviceInfo: Any? = null

    @JvmField
    var callback: Any? = null

    @JvmField
    var fileReceiver: Any? = null
}
