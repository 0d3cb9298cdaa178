/*
 * Routes the results and failures of one Android BLE scan to the owner picked by mode, casting
 * target to that owner's type inside each callback. Mode 0 reports each record to a
 * CycledLeScanner's reporter with a wall-clock time. Mode 1 passes named devices to a
 * BluetoothScanner's listener. Mode 2 looks in the record's hex text for the code an OtaManager
 * waits for, then stops scanning and connects. Any other mode validates devices by their service
 * data for a WizManager and keeps them in its pending list, so later sightings of the same MAC
 * update that entry instead of adding another.
 */
package bluetooth.scan

import android.Manifest
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import app.bluetooth2.BluetoothScanner
import com.bes.sdk.device.HmDevice
import com.bes.sdk.utils.DeviceProtocol
import com.google.android.gms.internal.mlkit_vision_common.l8_2
import com.lormeza.syncservice.sdk.property.DeviceType
import com.lormeza.syncservice.sdk.property.WizScanErrorCode
import diagnostics.ScanDiagnostics
import logging.BeaconLog as Log2
import app.filetransfer.LogConfig as WizLogger
import model.WizDevice
import bes.ota.OtaManager
import service.ScanReporter
import app.tasks2.DispatchRunnable
import app.ble.WizManager

// One scan callback shared by several owners; mode tells which kind of owner target is.
class ScanCallbackDispatcher(target: Any, type: Int): ScanCallback() {
    /**
     * Picks the branch in every callback. 0, 1 and 2 pick fixed owners and any other value falls
     * to the else branches; only 3 also makes batch results a no-op.
     */
    val mode :Int;
    /**
     * Each branch casts this to the type its mode expects, so a mode paired with the wrong owner
     * throws ClassCastException on the first callback.
     */
    val target :Any;

    init {
        this.mode = type;
        this.target = target;
    }

    override fun onScanResult(
        callbackType: Int,
        result: ScanResult
    ) {
        when(mode) {
            0 -> {
                val cycledLeScanner = (target as CycledLeScanner);
                // Service UUIDs are listed only under verbose logging; every result is reported
                // either way, with an epoch time in ms: now minus elapsedRealtime gives the boot
                // time, plus timestampNanos / 1,000,000. Example: now 1,000,000, elapsed 400,000
                // and 350,000,000,000 ns give 950,000.
                if (Log2.verbose) {
                    Log2.debug("CycledLeScannerForLollipop", "got record");
                    val serviceUuids = result.scanRecord!!.serviceUuids;
                    if (serviceUuids != null) {
                        for (serviceUuid in serviceUuids) {
                            Log2.debug(
                                "CycledLeScannerForLollipop",
                                "with service uuid: $serviceUuid"
                            );
                        }
                    }
                }
                (cycledLeScanner.reporterHolder.reporter as ScanReporter).report(
                    result.getRssi(), System.currentTimeMillis() - SystemClock.elapsedRealtime() +
                        result.getTimestampNanos() / 1000000L,
                    result.getDevice(), result.getScanRecord()!!.getBytes()
                );
                // backgroundSince above zero only adds a log line; the result has already been
                // reported.
                if (cycledLeScanner.backgroundSince > 0L) {
                    Log2.debug("CycledLeScannerForLollipop", "got a filtered scan result in the background.");
                }
            }
            1 -> {
                val bluetoothScanner = target as BluetoothScanner;
                val hmDevice = HmDevice();
                // Only devices that report a name are counted and passed on, and nameless ones are
                // dropped without a log. Each result builds a fresh HmDevice, so repeated
                // sightings of one device are reported again.
                if (result.getDevice().getName() != null) {
                    bluetoothScanner.deviceCount++;
                    hmDevice.d = result.getDevice().getName();
                    hmDevice.e = DeviceProtocol.PROTOCOL_BLE;
                    hmDevice.b = result.getDevice().getAddress();
                    hmDevice.c = result.getRssi().toShort();
                    // deviceCount was raised before this check, so results are counted even when
                    // no listener is attached.
                    val callback = bluetoothScanner.callback;
                    if (callback != null) {
                        callback.onDeviceFound(hmDevice);
                    }
                }
            }
            2 -> {
                val otaManager = target as OtaManager;
                // Set for any result before parsing, even when the record is rejected below.
                otaManager.scanResponseSeen = true;
                val bytes = result.getScanRecord()!!.getBytes();
                val stringBuilder = StringBuilder("");
                var bytesHexString: String? = null;
                var i: Int;
                var b: Byte;
                var bytes2: String;
                // Renders each byte as two lowercase hex digits: masking with 255 turns byte -1
                // into ff, and byte 5 gives 5, padded to 05.
                if (bytes != null && bytes.size > 0) {
                    i = 0
                    while (i < bytes.size) {
                        b = bytes[i];
                        bytes2 = Integer.toHexString(b.toInt() and 255);
                        if (bytes2.length < 2) {
                            stringBuilder.append(0);
                        }
                        stringBuilder.append(bytes2);
                        i++;
                    }
                    bytesHexString = stringBuilder.toString();
                }
                // Kept when the double-marker branch finds no usable part, and then the literal
                // 03ff is what gets compared with expectedCode.
                var mac: String? = "03ff";
                // trailing empty parts are dropped, as String.split does in Java
                val otaFltArr =
                    bytesHexString!!.split("03ff").dropLastWhile { it.isEmpty() };
                // With the marker twice in a row, the text after the first double marker is
                // scanned. If any character of it is not 0, the code comes from the last
                // single-marker part. If all are 0, or nothing follows, the default stays.
                if (bytesHexString.contains("03ff03ff")) {
                    val otaFlagDouble =
                        bytesHexString.split("03ff03ff").dropLastWhile { it.isEmpty() };
                    if (otaFlagDouble.size > 1) {
                        val macStr = otaFlagDouble[1];
                        i = 0;
                        while (i < macStr.length) {
                            if (macStr.substring(i, i + 1) != "0") {
                                val flag = otaFltArr[otaFltArr.size - 1];
                                mac = if (flag.length < 4) {
                                    // This return leaves onScanResult, so a last part shorter than
                                    // four characters drops the result without any comparison.
                                    return;
                                } else {
                                    flag.substring(0, 4);
                                }
                                break;
                            }
                            i++;
                        }
                    }
                } else {
                    // No marker means one part, and the result is ignored. Example:
                    // 0201060503ff1234ab splits into 02010605 and 1234ab, so the code is 1234, the
                    // first four characters after the last marker.
                    if (otaFltArr.size <= 1) {
                        return;
                    }
                    val flag = otaFltArr[otaFltArr.size - 1];
                    mac = if (flag.length < 4) {
                        return;
                    } else {
                        flag.substring(0, 4);
                    }
                }
                // On a match, scanning is stopped through the manager's registered callback and
                // bleScanner is cleared before the connection starts.
                if (mac == otaManager.expectedCode) {
                    otaManager.bleScanner!!.stopScan(otaManager.scanCallback);
                    otaManager.bleScanner = null;
                    val device = result.getDevice();
                    if (device != null) {
                        val otaServiceConf = otaManager.serviceConfig;
                        // The address goes into one of two slots of serviceConfig depending on
                        // whether its protocol is BLE, and connectDevice then receives that
                        // config.
                        if (otaServiceConf.a == DeviceProtocol.PROTOCOL_BLE) {
                            otaServiceConf.c.b = device.getAddress();
                        } else {
                            otaServiceConf.c.a = device.getAddress();
                        }
                        otaManager.connectDevice(otaManager.serviceConfig);
                    }
                }
            }
            else -> {
                val wizManager = target as WizManager;
                @Suppress("UNCHECKED_CAST")
                val pendingScanDeviceList = wizManager.pendingDevices as MutableList<WizDevice>;
                // Results that arrive while scanning is off are ignored.
                if (wizManager.scanning) {
                    val bleDevice = result.getDevice()
                    if (bleDevice == null) return
                    val mac = bleDevice.getAddress()
                    if (TextUtils.isEmpty(mac)) return
                    val scanRecord = result.getScanRecord()
                    // A missing record is logged and dropped, since the fallback name and the
                    // service data both come from it.
                    if (scanRecord == null) {
                        val msg = "onScanResult, scanRecord is null, mac: " + mac
                        val logger = WizLogger.logger
                        if (logger != null) {
                            logger.logWarning(" WizManager $msg")
                        } else {
                            Log.w("WizManager", msg)
                        }
                        return
                    }

                    var name: String? = ""
                    // From API 31, reading the device name needs BLUETOOTH_CONNECT. Without it the
                    // name stays empty and only the advertised name below can fill it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(
                                wizManager.context!!,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            name = bleDevice.getName()
                            if (name == null) {
                                name = ""
                            }
                        } else {
                            val logger = WizLogger.logger
                            if (logger != null) {
                                logger
                                    .logWarning(" WizManager onScanResult, no BLUETOOTH_CONNECT permission, can not get name")
                            } else {
                                Log.w(
                                    "WizManager",
                                    "onScanResult, no BLUETOOTH_CONNECT permission, can not get name"
                                )
                            }
                        }
                    } else {
                        name = bleDevice.getName()
                    }
                    if (name == null) {
                        name = ""
                    }

                    // An empty system name falls back to the name in the advertisement and then to
                    // an empty string, so name is never null from here on.
                    if (TextUtils.isEmpty(name)) name =
                        scanRecord.getDeviceName()
                    if (name == null) name = ""

                    var existDevice: WizDevice? = null
                    // MACs are compared ignoring case. A match either ends the call or renames the
                    // cached entry, and in both cases no new entry is added.
                    for (device1 in pendingScanDeviceList) {
                        if (device1.getMac().equals(mac, ignoreCase = true)) {
                            // 1. device is already scanned
                            if (name == device1.getName()) {
                                val msg = "onScanResult, device is already scanned: $device1"
                                val logger = WizLogger.logger
                                if (logger != null) {
                                    logger.logWarning(" WizManager $msg")
                                } else {
                                    Log.w("WizManager", msg)
                                }
                                return
                            }
                            // 2. device is already scanned, update its name
                            device1.setName(name)
                            existDevice = device1
                            val msg = "onScanResult, update device info: $device1"
                            val logger = WizLogger.logger
                            if (logger != null) {
                                logger.logWarning(" WizManager $msg")
                            } else {
                                Log.w("WizManager", msg)
                            }
                            break
                        }
                    }

                    // A renamed entry is reported as a copy with type, name and MAC only when
                    // deviceInfo is set, but the method returns either way.
                    if (existDevice != null) {
                        if (wizManager.deviceInfo != null) {
                            val reportDevice = WizDevice()
                            reportDevice.setType(existDevice.getType())
                            reportDevice.setName(existDevice.getName())
                            reportDevice.setMac(existDevice.getMac())
                            wizManager.deviceInfo!!.reportDeviceFound(reportDevice)
                        }
                        return
                    }

                    // filter custom device
                    val map = scanRecord.getServiceData()
                    // A device without service data cannot be validated and is dropped.
                    if (map == null || map.isEmpty()) {
                        val msg = "onScanResult, serviceData is null, mac: $mac, name: $name"
                        val logger = WizLogger.logger
                        if (logger != null) {
                            logger.logDebug(" WizManager $msg")
                        } else {
                            Log.d("WizManager", msg)
                        }
                        return
                    }


                    var deviceType = DeviceType.unknown
                    var valid = false
                    // Only 6- or 4-byte values are examined; the first entry that validates ends
                    // the loop and marks the device as a watch.
                    for ((parcelUuid, value) in map) {
                        val uuid = parcelUuid.toString()
                        val macTemp = l8_2.c(value, ":")
                        WizLogger.d(
                            "WizManager",
                            "onScanResult, key: $uuid, value: $macTemp"
                        )

                        // use the service data to check whether the scanned device is valid
                        if (value.size == 6 || value.size == 4) {
                            // 6-byte service data that is the mac itself
                            if (value.size == 6 && macTemp.equals(mac, ignoreCase = true)) {
                                deviceType = DeviceType.watch
                                valid = true
                            } else {
                                // mac rebuilt from uuid characters 6-7 and 4-5 followed by the service data
                                if (uuid.length < 8) continue
                                val sb = StringBuilder()
                                sb.append(uuid[6])
                                sb.append(uuid[7])
                                sb.append(":")
                                sb.append(uuid[4])
                                sb.append(uuid[5])
                                sb.append(":")
                                sb.append(l8_2.c(value, ":"))
                                WizLogger.d(
                                    "WizManager",
                                    "onScanResult, other: $sb"
                                )
                                if (sb.toString()
                                        .equals(mac, ignoreCase = true)
                                ) {
                                    WizLogger.d(
                                        "WizManager",
                                        "onScanResult, found customer1 device: $mac"
                                    )
                                    deviceType = DeviceType.watch
                                    valid = true
                                }
                            }
                            if (valid) break
                        }
                    }

                    // Devices that pass no check are dropped with a debug log only.
                    if (!valid) {
                        val logger = WizLogger.logger
                        if (logger != null) {
                            logger
                                .logDebug(" WizManager onScanResult, not valid device, ignore")
                        } else {
                            Log.d("WizManager", "onScanResult, not valid device, ignore")
                        }
                        return
                    }

                    val detectedDevice = WizDevice()
                    detectedDevice.setType(deviceType)
                    detectedDevice.setMac(mac)
                    detectedDevice.setName(name)

                    val msg = "scanned new device: $detectedDevice"
                    val logger = WizLogger.logger
                    if (logger != null) {
                        logger.logDebug(" WizManager $msg")
                    } else {
                        Log.d("WizManager", msg)
                    }
                    // add device to cache
                    pendingScanDeviceList.add(detectedDevice)
                    // The device is cached first, so later results for this MAC take the duplicate
                    // path. The listener gets a separate instance from the cached one.
                    if (wizManager.deviceInfo != null) {
                        val dev = WizDevice()
                        dev.setType(deviceType)
                        dev.setName(name)
                        dev.setMac(mac)
                        wizManager.deviceInfo!!.reportDeviceFound(dev)
                    }
                }
            }
        }
    }

    override fun onBatchScanResults(
        results: List<ScanResult>
    ) {

        // Mode 0 reports each batch record the same way as a single result, mode 3 ignores
        // batches, and every other mode defers to ScanCallback's default.
        when(mode) {
            0 -> {
                val cycledScanner = target as CycledLeScanner
                Log2.debug("CycledLeScannerForLollipop", "got batch records")
                for (record in results) {
                    (cycledScanner.reporterHolder.reporter as ScanReporter).report(
                        record.getRssi(), System.currentTimeMillis() - SystemClock.elapsedRealtime() +
                            record.getTimestampNanos() / 1000000L,
                        record.getDevice(), record.getScanRecord()!!.getBytes()
                    )
                }
                if (cycledScanner.backgroundSince > 0L) {
                    Log2.debug("CycledLeScannerForLollipop", "got a filtered batch scan result in the background.")
                }
            }
            3 -> {

            }
            else -> super.onBatchScanResults(results);
        }

    }

    override fun onScanFailed(
        errorCode: Int
    ) {
        // Mode 0 only logs. Codes 1 to 4 are ScanCallback's already-started, registration-failed,
        // internal-error and feature-unsupported codes, and any other code is logged as unknown.
        when(mode) {
            0 -> {
                ScanDiagnostics.getInstance();
                when (errorCode) {
                    1 -> {
                        Log2.error(
                            "CycledLeScannerForLollipop",
                            "Scan failed: a BLE scan with the same settings is already started by the app"
                        )
                    }
                    2 -> {
                        Log2.error(
                            "CycledLeScannerForLollipop",
                            "Scan failed: app cannot be registered"
                        )
                    }
                    3 -> {
                        Log2.error(
                            "CycledLeScannerForLollipop",
                            "Scan failed: internal error"
                        )
                    }
                    4 -> {
                        Log2.error(
                            "CycledLeScannerForLollipop",
                            "Scan failed: power optimized scan feature is not supported"
                        )
                    }
                    else -> Log2.error(
                        "CycledLeScannerForLollipop",
                        "Scan failed with unknown error (errorCode=$errorCode)"
                    )
                }
            }
            1 -> {
                super.onScanFailed(errorCode);
                Log.i("ContentValues", "onScanFailed: -----$errorCode");
                // The code is passed as text to a runnable posted on the plugin's main handler;
                // without a callback only the info line is written.
                val callback = (target as BluetoothScanner).callback;
                if (callback != null) {
                    val errorText = "$errorCode";
                    Log.e("DeviceBudsPlugin", "Scan failed: $errorText");
                    val plugin = callback.plugin;
                    plugin.mainHandler.post(DispatchRunnable(plugin, errorText, 29));
                }
            }
            2 -> {
                super.onScanFailed(errorCode);
                val otaManager = target as OtaManager;
                io.reactivex.rxjava3.exceptions.AppLog.info(otaManager.tag, "onScanFailed: ---------fail");
                // Recovery is left entirely to the manager's handleScanFailure.
                otaManager.handleScanFailure();
            }
            else -> {
                val wizManager = target as WizManager;
                // Acts only while scanning and with deviceInfo set. Codes 4 and 5 map to
                // bluetooth-not-available and all others to the common error. stopScan follows the
                // report only in that case.
                if (wizManager.scanning) {
                    val deviceInfo = wizManager.deviceInfo
                    if (deviceInfo != null) {
                        var code = WizScanErrorCode.WIZ_SCAN_COMMON_ERROR
                        if (errorCode == ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED
                            || errorCode == ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES
                        ) {
                            code = WizScanErrorCode.WIZ_SCAN_BLUETOOTH_NOT_AVAILABLE
                        }
                        deviceInfo.reportScanError(code)
                        wizManager.stopScan()
                    }
                }
            }
        }
    }

}
