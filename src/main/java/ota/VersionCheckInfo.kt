package ota

/** An OTA version query as the gateway takes it (the JSON body): the device and its current firmware version. */
class VersionCheckInfo {
    @JvmField var deviceModel: String? = null
    @JvmField var macAddress: String? = null
    @JvmField var deviceName: String? = null
    @JvmField var currentVersion: String? = null

    override fun toString() =
        "VersionCheckInfo(deviceModel=$deviceModel, macAddress=$macAddress, deviceName=$deviceName, currentVersion=$currentVersion)"
}
