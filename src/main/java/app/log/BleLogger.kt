package app.log

/** The watch SDK's logger as WizManager holds it. */
typealias BleLogger = logging.SdkLogger
