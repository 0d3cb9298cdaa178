package wifi

import java.util.concurrent.ExecutorService

/** The watch's Wi-Fi connect manager, one per process: its context and the executor of its Wi-Fi tasks. */
class WifiConnectManager {
    @JvmField
    var context: Any? = null

    @JvmField
    var executor: ExecutorService? = null

    companion object {
        @JvmField
        var instance: WifiConnectManager? = null
    }
}
