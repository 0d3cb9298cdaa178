package unnamed

/** The wakelock plugin's own error type: a code, a message and details for Dart. */
class WakelockPlusFlutterError(val code: String, override val message: String?, val details: Any?) : Throwable()
