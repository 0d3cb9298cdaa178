package transfer

/** The Shokz plugin's device manager: it holds the headset SPP client (androidx.appcompat.app.g_2) that the tasks drive. */
class TransferHost {
    @JvmField
    var connector: Any? = null
}
