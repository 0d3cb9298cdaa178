package app.device

import app.pipe.DataPipe

/** The data pipe's send timeout: timeoutMs long, running while a send waits for its answer. */
class DeviceIdInfo(@JvmField val timeoutMs: Long) {
    @JvmField
    var pipe: DataPipe? = null

    @JvmField
    var running: Any? = false

    /** Set once the watch answered (file-send progress replies). */
    @JvmField
    @Volatile
    var received = false

    fun stop() {
        running = false
    }
}
