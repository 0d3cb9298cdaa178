package transport;

/** The transport's name for an event context (backend, priority, extras). */
public final class TransportContext extends EventContext {
    public TransportContext(String backendName, int priority, byte[] extras) {
        super(backendName, priority, extras);
    }
}
