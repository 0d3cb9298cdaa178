package androidx.compose.animation.core

import android.bluetooth.BluetoothDevice
import androidx.appcompat.app.g_2
import bluetooth.ShokzDevice

/**
 * Kind 13: the answer of the Shokz client's scan for connected headsets (success, the profile's connected
 * devices). Each device goes to the client's device callback as a ShokzDevice; a failure only logs.
 */
class f0_2(@JvmField val target: Any?, @JvmField val kind: Int) : (Boolean, List<*>?) -> Unit {
    override fun invoke(success: Boolean, devices: List<*>?) {
        val client = target as g_2
        if (!success || devices == null) {
            println("获取已连接设备失败")
            return
        }
        for (device in devices) {
            device as BluetoothDevice
            @Suppress("UNCHECKED_CAST")
            (client.d as (Any?) -> Unit)(ShokzDevice(device.address, device.name ?: ""))
        }
    }
}
