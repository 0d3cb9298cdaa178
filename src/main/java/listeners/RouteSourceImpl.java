package listeners;

import java.util.concurrent.CopyOnWriteArrayList;

import sources.RouteSource;

/** A route source that keeps the session listeners registered with it. */
public class RouteSourceImpl implements RouteSource {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        listeners.addIfAbsent(listener);
    }
}
