package connection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The classic Bluetooth connections by address, and the address of the active one. */
public final class ConnectionRegistry {
    public static final Map<String, ConnectionEntry> connections = new ConcurrentHashMap<>();
    public static volatile String activeAddress;

    private ConnectionRegistry() {
    }
}
