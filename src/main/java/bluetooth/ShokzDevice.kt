/*
 * Value type pairing a device id with its name, printed as ShokzDevice(id=…, name=…).
 */
package bluetooth

data class ShokzDevice(val deviceId: String, val deviceName: String) {

    override fun toString(): String = "ShokzDevice(id=$deviceId, name=$deviceName)"
}
