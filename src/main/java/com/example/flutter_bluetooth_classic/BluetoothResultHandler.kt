package com.example.flutter_bluetooth_classic

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import io.flutter.plugin.common.MethodChannel

// Handler for receiving the result of a Bluetooth permission request
class BluetoothResultHandler(
    private val plugin: BluetoothPlugin,
    private val result: MethodChannel.Result,
    private val kind: Int
) : (Any?) -> Unit {
    // The kind of result being handled
    // 0: Enable Bluetooth, 1: Get Paired Devices, 2: Start Discovery
    override fun invoke(response: Any?) {
        // response must be a Boolean; null or any other type makes the cast throw
        // ClassCastException.
        when (kind) {
            0 -> {
                // Handle permission result for enabling Bluetooth
                val allGranted = response as Boolean
                if (allGranted) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // Request code 1. true only means the enable prompt was requested, not that
                    // Bluetooth is on; with no activity nothing is shown yet true is still
                    // returned.
                    plugin.activity?.startActivityForResult(enableBtIntent, 1)
                    result.success(true)
                } else {
                    result.error("PERMISSION_DENIED", "Bluetooth permissions not granted", null)
                }
            }

            1 -> {
                // Handle permission result for getting paired devices
                val allGranted = response as Boolean
                if (allGranted) {
                    // Get the list of paired devices
                    val pairedDevices = plugin.bluetoothAdapter?.bondedDevices
                    val deviceList = mutableListOf<Map<String, Any>>()
                    println(
                        "FlutterBluetoothClassicPlugin getPairedDevices: count=${pairedDevices?.size}, " +
                                "devices=\n${
                                    pairedDevices?.joinToString("\n") {
                                        "  name=${it.name}, address=${it.address}, type=${it.type}, bondState=${it.bondState}, class=${it.bluetoothClass?.deviceClass}"
                                    }
                                }"
                    )
                    // Iterate through the paired devices and extract relevant information
                    if (pairedDevices != null) {
                        // Iterate through the paired devices and extract relevant information
                        for (device in pairedDevices) {
                            // Skip non-Bluetooth Classic devices
                            if (device.type == BluetoothDevice.DEVICE_TYPE_LE) continue
                            // Create a map to hold device information
                            val deviceInfo = mutableMapOf<String, Any>()
                            // Handle null device name
                            deviceInfo["name"] = device.name ?: "Unknown"
                            // Add device address and pairing status
                            deviceInfo["address"] = device.address
                            // Always true, because every entry comes from the bonded set.
                            deviceInfo["paired"] = true
                            // Check if the device is connected
                            // by checking the connectionState using reflection
                            val isConnected = try {
                                // isConnected is looked up by reflection; a missing method, any
                                // thrown exception or a non-Boolean return all yield false.
                                device.javaClass.getMethod("isConnected").invoke(device) as? Boolean ?: false
                            } catch (_: Exception) {
                                false
                            }
                            deviceInfo["isConnected"] = isConnected
                            // Check if the device has an alias (Android 11+)
                            val alias = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // Use the alias if available
                                device.alias ?: ""
                                // Fallback to an empty string if alias is not available
                            } else {
                                // For older versions, use an empty string
                                ""
                            }
                            // Empty string below Android 11 or when no alias is set, so the key is
                            // always present.
                            deviceInfo["alias"] = alias
                            deviceList.add(deviceInfo)
                        }
                    }
                    // Only LE-only devices were skipped; dual-mode devices remain in the list.
                    result.success(deviceList)
                } else {
                    result.error("PERMISSION_DENIED", "Bluetooth permissions not granted", null)
                }
            }

            else -> {
                // Handle permission result for starting discovery
                // This is the default case for any other permission request
                val allGranted = response as Boolean
                if (allGranted) {
                    try {
                        // Check if the receiver is already registered
                        if (!plugin.receiverRegistered) {
                            // The flag keeps the receiver from being registered twice; it only
                            // receives ACTION_FOUND.
                            val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
                            // Register the receiver for Bluetooth discovery
                            plugin.context.registerReceiver(plugin.discoveryReceiver, filter)
                            // Set only after registerReceiver returns, so a failed registration is
                            // retried on the next call.
                            plugin.receiverRegistered = true
                        }
                        // Start discovery
                        val started = plugin.bluetoothAdapter?.startDiscovery() ?: false
                        println("FlutterBluetoothClassicPlugin startDiscovery: $started")
                        result.success(started)
                    } catch (e: Exception) {
                        println("FlutterBluetoothClassicPlugin startDiscovery error: ${e.message}")
                        // Any exception, such as a SecurityException, is reported as
                        // DISCOVERY_FAILED instead of propagating.
                        result.error("DISCOVERY_FAILED", "Failed to start discovery: ${e.message}", null)
                    }
                } else {
                    result.error("PERMISSION_DENIED", "Bluetooth permissions not granted", null)
                }
            }
        }
    }
}
