package com.example.flutter_shokz_connect

/** The headset link's states that the plugin reports on its state event channel. */
enum class ConnectionState {
    CONNECTED,
    CONNECT_FAILED,
    DISCONNECTED_ACTIVE,
    DISCONNECTED_PASSIVE
}
