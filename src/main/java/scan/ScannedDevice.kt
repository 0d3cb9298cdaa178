package scan

/** A watch found by the LE scan, as ScanEventReporter reports it. */
interface ScannedDevice {
    val deviceId: String?
    val deviceName: String?
}
