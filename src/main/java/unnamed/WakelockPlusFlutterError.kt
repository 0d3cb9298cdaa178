package unnamed

/** The wakelock plugin's own error type. */
class WakelockPlusFlutterError : Throwable()
