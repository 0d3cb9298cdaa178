package ai.calvalia.proxy.rproxy;

/**
 * Connection states; the declaration order sets ordinal values, so append new ones rather than
 * reorder.
 */
public enum ConnectionStatus {
    CONNECTING,
    CONNECTED,
    RETRYING,
    DISCONNECTED
}
