package transport;

/** Where an event goes: the backend's name. */
public class EventContext {
    public final String backendName;

    public EventContext(String backendName) {
        this.backendName = backendName;
    }
}
