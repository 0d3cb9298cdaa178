package ai.calvalia.proxy.rproxy;

/**
 * Checked exception for a rejected reconnect; the caller must handle or declare it.
 */
final class ReconnectRejectedException extends Exception {
    public ReconnectRejectedException(String message) {
        super(message);
    }
}
