package com.example.flutter_bluetooth_classic

import io.flutter.plugin.common.EventChannel

// Custom EventHandler to handle EventChannel communication
// for streaming data from the device.
class DataEventHandler : EventChannel.StreamHandler {
    // EventSink to send data to the Flutter side
    var sink: EventChannel.EventSink? = null
    // Function to send events to the Flutter side
    // The event is posted to the main thread
    fun sendEvent(data: Any) {
        // EventSink must be used on the main thread; sink is read when the post runs, so events
        // sent before onListen or after onCancel are dropped.
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            sink?.success(data)
        }
    }
    // Function to handle the event when the listener is cancelled
    override fun onCancel(arguments: Any?) {
        sink = null
    }
    // Function to handle the event when the listener is set
    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink) {
        sink = eventSink
    }
}
