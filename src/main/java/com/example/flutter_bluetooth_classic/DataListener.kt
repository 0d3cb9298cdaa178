package com.example.flutter_bluetooth_classic

// Receives the data that a ConnectTask reads from its device, on the main thread.
interface DataListener {
    fun onDataReceived(data: Map<String, Any>)
}
