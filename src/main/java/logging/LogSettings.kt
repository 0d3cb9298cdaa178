package logging

import app.filetransfer.LogConfig

/** The OTA code's view of the SDK's log switch board: the logger that LogConfig holds. */
object LogSettings {
    @JvmStatic
    val logger: log.Logger?
        get() = LogConfig.logger
}
