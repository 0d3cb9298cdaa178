package state;

/** The connection-state listener that the transfer service installs in SdkConfig. */
public final class ConnectionStateListener {
}
