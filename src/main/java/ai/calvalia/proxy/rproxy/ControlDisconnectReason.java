package ai.calvalia.proxy.rproxy;

/**
 * Why a control connection ended; UNKNOWN covers any cause not matched by the others.
 */
enum ControlDisconnectReason {
    NETWORK,
    HEARTBEAT_TIMEOUT,
    CLIENT_REQUEST,
    SERVER_REQUEST,
    UNKNOWN
}
