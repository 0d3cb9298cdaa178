package app.bluetooth3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.filetransfer.LogConfig

/**
 * The BTLOG link device's broadcast receiver: discovery start and finish and found devices are
 * logged; the "com.actions.ibluz.data.disconnect" broadcast closes the link.
 */
class ReceiverCallback(@JvmField val device: BluzDeviceBle) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogConfig.logDebugTagged(device.tag, "onReceive " + intent.action)
        if (intent.action == "com.actions.ibluz.data.disconnect") {
            device.close()
        }
    }
}
