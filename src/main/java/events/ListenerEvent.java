package events;

/** An event delivered to each listener of a listener set. */
public interface ListenerEvent<T> {
    void invoke(T listener);
}
