package loadcallback;

/** The load status of a callback on an engine job (owner), by kind. */
public final class CallbackTask {
    public final Object owner;
    public final int kind;

    public CallbackTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
