package syncsdk

import app.ble.WizManager
import com.lormeza.syncservice.sdk.property.WizLogLevel

/** The watch SDK's settings: the log level of its logger and the app's own logger. */
object WizState {
    @JvmField
    val config = Config()

    class Config {
        var logLevel: WizLogLevel = WizLogLevel.DEBUG
            set(value) {
                field = value
                WizManager.logger?.level = value
            }
        var logger: appupdate.Logger? = null
    }
}
