package connection

import android.bluetooth.BluetoothProfile
import androidx.appcompat.app.g_2

/** The Shokz client's scan: keeps the profile proxy and hands its connected devices to [callback]. */
class ProfileListener(@JvmField val client: g_2, @JvmField val callback: (Boolean, List<*>?) -> Unit) :
    BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        client.g = proxy
        callback(true, proxy.connectedDevices)
    }

    override fun onServiceDisconnected(profile: Int) {
        client.g = null
    }
}
