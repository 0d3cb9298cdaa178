package transport;

/** Where an event goes: the backend's name, and the priority and extras that events are queued under. */
public class EventContext {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    public EventContext(String backendName) {
        this(backendName, 0, null);
    }

    public EventContext(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
