package worker;

/**
 * A job for the worker pool: beforeAttach is the work, holder the database it runs on (its
 * listener tells whether that is still open), key the database id that binds it to one worker
 * (null for any worker).
 */
public class PendingMessage {
    public final Runnable beforeAttach;
    public final Holder holder;
    private final Object key;

    public PendingMessage(Runnable work, Holder holder, Object key) {
        this.beforeAttach = work;
        this.holder = holder;
        this.key = key;
    }

    public Object getKey() {
        return key;
    }

    /** The database a message runs on: listener is its ConnectionState2. */
    public static class Holder {
        public final Object listener;

        public Holder(Object listener) {
            this.listener = listener;
        }
    }
}
