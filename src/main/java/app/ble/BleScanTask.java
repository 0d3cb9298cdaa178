/*
 * Runs one action against the WizManager it holds, with the action chosen by the taskType fixed at
 * construction: removing the bond of the device at the manager's stored MAC address, reporting a
 * scan error code, stopping a timed-out BLE scan, or restarting the reconnect timer. Each branch
 * reads fields of that manager, such as the adapter, scanner, scan callback, pending devices,
 * timers and deviceInfo, so those must be set before run is called.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.filetransfer.LogConfig;
import logging.LogSink;

import com.valtenix.device_watch.ScanEventReporter;
import com.lormeza.syncservice.sdk.property.WizScanErrorCode;

import java.util.Timer;

import kotlin.collections.MapsKt;

import range.BluetoothUtils;

public final class BleScanTask implements Runnable {

    /**
     * Selects the branch in run; values 0 to 5 have their own cases, and any other value reports
     * the common scan error.
     */
    public final int taskType;

    public final WizManager scanTask;

    public BleScanTask(WizManager scanTask, int taskType) {
        this.taskType = taskType;
        this.scanTask = scanTask;
    }

    @Override
    public final void run() {

        switch (taskType) {
            case 0:
                // retry the bond removal, waiting 500 ms between attempts
                int count = 4;
                // The loop makes at most 4 attempts and stops early when getRemoteDevice returns
                // null or removeBond2 succeeds. If every attempt fails, the calling thread sleeps
                // 4 × 500 ms, about 2 s, in total.
                for (int i = 0; i < count; i++) {
                    WizManager wizManager = scanTask;
                    BluetoothDevice device = wizManager.bluetoothAdapter.getRemoteDevice(wizManager.macAddress);
                    if (device == null) break;
                    Context context = wizManager.context;
                    if (BluetoothUtils.removeBond2(device)) break;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException tx) {
                        tx.printStackTrace();
                    }
                }

            break;
            case 1:
                WizManager wizManagier = scanTask;
                // Cases 1 and 2 report the same not-available code.
                wizManagier.deviceInfo.reportScanError(WizScanErrorCode.WIZ_SCAN_BLUETOOTH_NOT_AVAILABLE);
            break;
        case 2:
            WizManager wizManager = scanTask;
            wizManager.deviceInfo.reportScanError( WizScanErrorCode.WIZ_SCAN_BLUETOOTH_NOT_AVAILABLE);
        break;
        case 3:
            WizManager wizManager1 = scanTask;
            // Case 3 and the default branch report the same common error code.
            wizManager1.deviceInfo.reportScanError( WizScanErrorCode.WIZ_SCAN_COMMON_ERROR);
        break;
            case 4:
                WizManager wizManager2 = scanTask;
                LogConfig.logInfo("timeout, mBluetoothLeScanner.stoptScan()");
                    // From Android 12 (S) stopping a scan needs BLUETOOTH_SCAN, and earlier
                    // versions need ACCESS_FINE_LOCATION. When the needed permission is missing,
                    // run returns before stopScan, so pendingDevices is not cleared, no
                    // scanFinished event is sent, and scanning keeps its value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(wizManager2.context, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                            LogConfig.logError("scanBleDeviceRunnable, no BLUETOOTH_SCAN permission");
                            return;
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(wizManager2.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            LogConfig.logError("scanBleDeviceRunnable, no ACCESS_FINE_LOCATION permission");
                            return;
                        }
                    }
                    wizManager2.leScanner.stopScan(wizManager2.scanCallback);
                    wizManager2.pendingDevices.clear();
                    ScanEventReporter reporter = wizManager2.deviceInfo;
                    // The scanFinished event, with an empty map, is sent only when deviceInfo is
                    // set, but the scanning flag below is reset either way.
                    if (reporter != null) {
                        io.reactivex.rxjava3.exceptions.AppLog.info("DeviceWatchPlugin", "✅ Scan finished");
                        reporter.plugin.sendEvent("scanFinished", MapsKt.emptyMap());
                    }
                    wizManager2.scanning = false;

                break;
            case 5:
                // Logs only when debugEnabled is set: to the LogSink if one is configured,
                // otherwise to Log.v under the transferData tag.
                if (LogConfig.debugEnabled) {
                    LogSink logger = LogConfig.logger;
                    if (logger != null) {
                        logger.verbose(" ".concat("restartReconnectTask() run().... "));
                    } else {
                        Log.v("transferData", "restartReconnectTask() run().... ");
                    }
                }
                WizManager wizManager5 = scanTask;
                Timer reconnectTimer = wizManager5.reconnectTimer;
                // Cancelling the current Timer drops the tasks it still has scheduled before
                // scheduleReconnect runs; a cancelled java.util.Timer accepts no new tasks.
                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                }
                wizManager5.scheduleReconnect();
                break;
            default:
                WizManager wizManager4 = scanTask;
                wizManager4.deviceInfo.reportScanError(  WizScanErrorCode.WIZ_SCAN_COMMON_ERROR);
                break;
        }
    }
}
