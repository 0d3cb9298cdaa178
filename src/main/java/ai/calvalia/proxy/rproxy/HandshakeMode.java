package ai.calvalia.proxy.rproxy;

/**
 * Handshake kind; REGISTER and RECONNECT mirror the message types of the same names.
 */
enum HandshakeMode {
    REGISTER,
    RECONNECT
}
