package sync;

/** Refreshes refreshable while holding lock (DispatchRunnable 22). */
public final class LockedRefresher {
    public final Object lock;
    public final Object refreshable;

    public LockedRefresher(Object lock, Refreshable refreshable) {
        this.lock = lock;
        this.refreshable = refreshable;
    }
}
