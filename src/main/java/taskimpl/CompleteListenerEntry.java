package taskimpl;

/** A completion listener with the lock it is called under. */
public final class CompleteListenerEntry {
    public final Object lock = new Object();
    public final Object listener;

    public CompleteListenerEntry(Object listener) {
        this.listener = listener;
    }
}
