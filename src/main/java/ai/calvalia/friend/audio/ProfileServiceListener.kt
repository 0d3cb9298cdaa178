/*
 * Receives Bluetooth profile proxy connect and disconnect events and applies them to one owner,
 * chosen by kind: 0 a BluetoothScoManager, 1 a BluetoothService, and anything else a
 * BluetoothScanner. For the first two, only profile 1 (BluetoothProfile.HEADSET) is handled. The
 * proxy is stored on connect and set to null on disconnect, so the owner does not keep a proxy
 * from a closed connection. The scanner path instead reports devices that are already connected as
 * found devices. target is cast on every call, so its type must match kind.
 */
package ai.calvalia.friend.audio

import ai.calvalia.friend.bluetooth.service.BluetoothService
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import com.bes.sdk.device.HmDevice
import com.bes.sdk.utils.DeviceProtocol
import io.reactivex.rxjava3.exceptions.AppLog
import app.bluetooth2.BluetoothScanner

class ProfileServiceListener(
    private val target: Any,
    private val kind: Int
) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        when (kind) {
            0 -> {
                if (profile == 1) {
                    (target as BluetoothScoManager).headset = proxy as BluetoothHeadset
                    AppLog.info(
                        "BluetoothScoManager",
                        "\u84dd\u7259\u8033\u673a\u4ee3\u7406\u8fde\u63a5\u6210\u529f"
                    )
                }
            }

            1 -> {
                val bluetoothService = target as BluetoothService

                when (profile) {
                    1 -> {
                        bluetoothService.headsetProfile = proxy as BluetoothHeadset
                        AppLog.info("BluetoothService", "BluetoothHeadset service connected")

                        // The media session is synced before the scan of connected devices, using
                        // the headsetConnected value the service already holds.
                        BluetoothService.syncMediaSession(bluetoothService, bluetoothService.headsetConnected)
                        // Without permission the scan is skipped. SecurityException is still
                        // caught below, because connectedDevices and device names can throw it
                        // when BLUETOOTH_CONNECT is missing.
                        if (!bluetoothService.hasBluetoothPermission()) {
                            AppLog.error(
                                "BluetoothService",
                                "Missing BLUETOOTH_CONNECT permission for checking connected devices"
                            )
                        } else {
                            try {
                                // Reads the headsetProfile that was just stored; if it is null,
                                // the empty-list fallback means no headsets are reported. Each
                                // connected headset calls onHeadsetConnected with its name, or
                                // Unknown when the name is null.
                                for (device in bluetoothService.headsetProfile?.connectedDevices
                                    ?: emptyList()) {
                                    val deviceName =
                                        if (bluetoothService.hasBluetoothPermission()) {
                                            device.name ?: "Unknown"
                                        } else {
                                            "Unknown (Permission Denied)"
                                        }
                                    AppLog.debug(
                                        "BluetoothService",
                                        "Connected headset: $deviceName - ${device.address}"
                                    )
                                    bluetoothService.onHeadsetConnected(deviceName)
                                }
                            } catch (e: SecurityException) {
                                AppLog.error(
                                    "BluetoothService",
                                    "Permission denied when checking connected devices",
                                    e
                                )
                            }

                        }

                    }
                }
            }

            else -> {
                // Devices are forwarded only when the scanner's protocol is SPP and at least one
                // is connected. Each becomes a fresh HmDevice carrying the device name, the SPP
                // protocol and the address.
                val scanner = target as BluetoothScanner
                val connectedDevices: List<BluetoothDevice>? = proxy.connectedDevices
                if (connectedDevices != null && connectedDevices.size > 0 && scanner.protocol == DeviceProtocol.PROTOCOL_SPP) {
                    for (bluetoothDevice in connectedDevices) {
                        val hmDevice = HmDevice()
                        hmDevice.d = bluetoothDevice.name
                        hmDevice.e = DeviceProtocol.PROTOCOL_SPP
                        hmDevice.a = bluetoothDevice.address
                        // callback may be null; in that case the HmDevice is built but not
                        // delivered.
                        val deviceFoundHandler = scanner.callback
                        deviceFoundHandler?.onDeviceFound(hmDevice)
                    }
                }
            }
        }
    }

    private fun reserved(i: Int) {}


    /**
     * Only kinds 0 and 1 react, and only to profile 1; the scanner kind ignores disconnects.
     */
    override fun onServiceDisconnected(profile: Int) {
        when (kind) {
            0 -> {
                if (profile == 1) {
                    (target as BluetoothScoManager).headset = null
                    AppLog.info(
                        "BluetoothScoManager",
                        "\u84dd\u7259\u8033\u673a\u4ee3\u7406\u65ad\u5f00\u8fde\u63a5"
                    )
                }
            }

            1 -> {
                // Only the proxy reference is cleared here; the service's headsetConnected value
                // is left unchanged.
                if (profile == 1) {
                    (target as BluetoothService).headsetProfile = null
                    AppLog.info(
                        "BluetoothService",
                        "BluetoothHeadset service disconnected"
                    )
                }
            }
        }
    }
}
