package com.example.flutter_shokz_connect

/** The classic connector's link states, reported through its state callback. */
enum class ConnectionState {
    CONNECTED,
    CONNECT_FAILED,
    DISCONNECTED_ACTIVE,
    DISCONNECTED_PASSIVE,
}
