package locks;

/**
 * A count of pending parts under a lock: each finished part lowers pending; complete() is called
 * when none is left; error is set when more parts finish than were pending; cancelled stops it.
 */
public class SyncLock {
    public final Object lock = new Object();
    public long pending;
    public boolean cancelled;
    public Throwable error;
    public boolean completed;

    public SyncLock(long pending) {
        this.pending = pending;
    }

    public void complete() {
        synchronized (lock) {
            completed = true;
            lock.notifyAll();
        }
    }
}
