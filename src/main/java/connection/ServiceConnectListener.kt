package connection

import btlog.DeviceLogManager

/**
 * Told how the device-log GATT service came up (GattCallbackAdapter): notifyReady ends a set-up that
 * found no usable service, so the log manager does not count the service as connected.
 */
class ServiceConnectListener(@JvmField val deviceLog: DeviceLogManager, @JvmField val kind: Int) {
    fun notifyReady() {
        deviceLog.serviceConnected = false
        deviceLog.log("device log service not ready")
    }
}
