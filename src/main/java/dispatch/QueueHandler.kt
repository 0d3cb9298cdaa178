package dispatch

import app.bluetooth3.BluzDeviceBle

/** Writes the device-log write queue's packets to its device's write characteristic (kind 22). */
class QueueHandler(@JvmField val device: BluzDeviceBle, @JvmField val kind: Int) {
    fun write(packet: ByteArray): Boolean {
        val gatt = device.gatt ?: return false
        val characteristic = device.writeCharacteristic ?: return false
        characteristic.value = packet
        return gatt.writeCharacteristic(characteristic)
    }
}
