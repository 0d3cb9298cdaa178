package connection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** RFCOMM sockets by key, and the key of the one connected last. */
public final class SocketRegistry {
    public static final Map<String, SocketEntry> socketMap = new ConcurrentHashMap<>();
    public static volatile String currentKey;

    private SocketRegistry() {
    }
}
