package ai.calvalia.proxy;

/**
 * Proxy lifecycle states; reordering the constants changes their ordinal values.
 */
public enum ProxyState {
    INIT,
    STARTING,
    STARTED,
    STOPPING,
    STOPPED
}
