package scheduling;

import backend.Backend;
import guard.TaskGuard;
import transport.EventContext;
import transport.TransportEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/** Schedules analytics events: backends by name, the store guard, and the events stored so far. */
public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");
    public final Map<String, Backend> backendRegistry = new HashMap<>();
    public final TaskGuard guard;
    public final List<TransportEvent> stored = new ArrayList<>();

    public EventScheduler(TaskGuard guard) {
        this.guard = guard;
    }

    /** Keeps the event for its backend. */
    public void persist(EventContext context, TransportEvent event) {
        synchronized (stored) {
            stored.add(event);
        }
    }
}
