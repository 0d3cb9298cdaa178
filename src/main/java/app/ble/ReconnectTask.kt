/*
 * Runs once on WizManager's reconnect Timer after the delay scheduleReconnect chose; holding
 * WizManager.logLock throughout, it logs the attempt, and when canReconnect passes it zeroes
 * bindState and calls callInitProtocol, otherwise it only logs why it stopped.
 */
package app.ble

import android.util.Log
import app.filetransfer.LogConfig
import java.util.TimerTask

class ReconnectTask(val manager: WizManager, val interval: Long) : TimerTask() {
    override fun run() {
        synchronized(WizManager.logLock) {
            val message = "reConnectBleDevice() Interval = $interval" +
                    "  begin to reconnect Device!!!"
            if (LogConfig.enabled) {
                val printer = LogConfig.logger
                if (printer != null) {
                    printer.logVerbose(" " + message)
                } else {
                    Log.v("transferData", message)
                }
            }
            val manager2 = manager
            if (!manager2.canReconnect()) {
                val printer = LogConfig.logger
                if (printer != null) {
                    printer.logDebug(" reConnectBleDevice() canReconnectBle() = false. return")
                } else {
                    Log.d("", "reConnectBleDevice() canReconnectBle() = false. return")
                }
            } else {
                // With bindState at 0, checkBusy refuses commands until onBound sets it to 2 after
                // the new bind.
                manager2.bindState = 0
                manager2.callInitProtocol()
            }
        }
    }
}
