package com.example.flutter_bluetooth_classic

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

// Class to manage connection and communication for a specific device
class ConnectTask (
    // Device, UUID and the handlers for events and incoming data
    private val device: BluetoothDevice,
    private val uuid: UUID,
    private val eventHandler: DataEventHandler,
    private val dataListener: DataListener
) {
    /**
     * Null until start() connects and again after disconnect(); the null-safe calls then do
     * nothing, so a write() in that window is silently dropped.
     */
    private var socket: BluetoothSocket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    private var reading = false
    // Start connection and data reading
    fun start() {
        // connect() and read() block, so the work runs on the IO dispatcher; this one coroutine
        // connects and then stays in the read loop until reading stops.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Create and connect RFCOMM socket
                socket = device.createRfcommSocketToServiceRecord(uuid)
                // Blocks until connected; a failure throws IOException, which reports an ERROR
                // status and tears down whatever was opened.
                socket?.connect()
                // Notify that the device is connected
                eventHandler.sendEvent(mapOf(
                    "isConnected" to true,
                    "deviceAddress" to device.address,
                    "status" to "CONNECTED"
                ))
                // Open streams for reading and writing
                inputStream = socket?.inputStream
                outputStream = socket?.outputStream
                // Start reading data from the input stream
                reading = true
                readData()
            } catch (e: IOException) {
                // Handle connection error and disconnect
                eventHandler.sendEvent(mapOf(
                    "isConnected" to false,
                    "deviceAddress" to device.address,
                    "status" to "ERROR: ${e.message}"
                ))
                // Handle connection error
                disconnect()
            }
        }
    }
    // Write data to the device
    fun write(data: ByteArray) {
        // Each write gets its own coroutine, so the caller never blocks; separate calls are not
        // guaranteed to reach the stream in call order.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Write data to the output stream
                outputStream?.write(data)
            } catch (e: IOException) {
                // Handle write error and disconnect
                eventHandler.sendEvent(mapOf(
                    "isConnected" to false,
                    "deviceAddress" to device.address,
                    "status" to "WRITE_ERROR: ${e.message}"
                ))
                // Handle write error
                disconnect()
            }
        }
    }
    // Read data from the device
    private suspend fun readData() {
        // Buffer for reading data
        val buffer = ByteArray(1024)
        // Read data in a loop while reading is true
        // bytesRead is the number of bytes read
        while (reading) {
            try {
                // Read data from the input stream
                val bytesRead = inputStream?.read(buffer) ?: -1
                // Check if we have valid data
                if (bytesRead > 0) {
                    // Extract the valid data from the buffer
                    val data = buffer.copyOfRange(0, bytesRead)
                    // Kotlin bytes are signed; masking gives 0..255, e.g. byte -1 becomes 255.
                    val intData = data.map { it.toInt() and 0xFF } // Convert to unsigned values
                    // Send the data to the listener
                    withContext(Dispatchers.Main) {
                        dataListener.onDataReceived(
                            mapOf(
                                "deviceAddress" to device.address,
                                "data" to intData
                            )
                        )
                    }
                }
                // Handle read error and disconnect
            } catch (e: IOException) {
                // Handle disconnection error
                if (reading) { // Only send disconnect event if we were expecting to read
                    withContext(Dispatchers.Main) {
                        eventHandler.sendEvent(
                            mapOf(
                                "isConnected" to false,
                                "deviceAddress" to device.address,
                                "status" to "DISCONNECTED: ${e.message}"
                            )
                        )
                    }
                    disconnect()
                }
                // Handle disconnection error
                reading = false // Stop reading incase of error
                break
            }
        }
    }
    // Disconnect from the device
    fun disconnect() {
        // Cleared before closing so the IOException the blocked read then throws is treated as
        // expected and no DISCONNECTED event is sent.
        reading = false // Stop reading
        try {
            // Close streams and socket
            inputStream?.close()
            outputStream?.close()
            socket?.close()
        } catch (e: IOException) {} finally {
            // Close errors are ignored and the fields are always reset, so calling disconnect()
            // twice is harmless.
            inputStream = null
            outputStream = null
            socket = null
        }
    }
}
