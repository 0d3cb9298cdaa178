package logging

import app.filetransfer.LogConfig

/** The OTA code's view of the SDK's log switch board: the logger that LogConfig holds. */
object LogSettings {
    @JvmStatic
    val logger: log.Logger?
        get() = LogConfig.logger

    /** The SDK's logger that the transfer code writes through, when one is installed. */
    @JvmStatic
    val delegate: SdkLogger?
        get() = LogConfig.logger

    /** Whether the transfer code logs its verbose lines. */
    @JvmField
    var verbose = false
}
