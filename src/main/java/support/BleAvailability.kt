package support

/** Whether this device has Bluetooth, as the watch SDK found it at init. */
object BleAvailability {
    @JvmStatic
    var available: Boolean = false
        private set

    @JvmStatic
    fun onAvailable() {
        available = true
    }

    @JvmStatic
    fun onUnavailable() {
        available = false
    }
}
