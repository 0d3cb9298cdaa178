/*
 * Pairs one transport with four sets that callers may touch from several threads.
 */
package jsservice.events;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import bluetooth.transport.BaseTransport;

/**
 * @brief Per-device connection state bundle.
 *
 * Holds one transport plus four synchronized sets.
 */
public final class ConnectionSession {
    /**
     * Each single call on these sets is locked, but iterating over one needs a synchronized block
     * on that set, as Collections.synchronizedSet requires.
     */
    public final Set listeners = Collections.synchronizedSet(new HashSet());
    public final Set subscriptions = Collections.synchronizedSet(new HashSet());
    public final Set pendingRequests = Collections.synchronizedSet(new HashSet());
    public final Set observers = Collections.synchronizedSet(new HashSet());
    public final BaseTransport transport;

    public ConnectionSession(BaseTransport transport) {
        new ConcurrentHashMap<>();
        this.transport = transport;
    }
}
