package remote;

import backend.Backend;
import transport.TransportEvent;

/** A backend that sends events to a server; decorate adds what the server needs (the send time). */
public class RemoteBackend implements Backend {
    public TransportEvent decorate(TransportEvent event) {
        return new TransportEvent(event.name + "@" + System.currentTimeMillis(), event.payload);
    }
}
