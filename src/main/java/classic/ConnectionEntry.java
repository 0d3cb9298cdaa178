package classic;

/** One classic Bluetooth device known to the registry, and whether it is connected. */
public final class ConnectionEntry {
    public volatile boolean connected;
}
