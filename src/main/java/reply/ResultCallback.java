package reply;

/** Hands a value back to the caller that asked for it. */
public interface ResultCallback {
    void reply(Object value);
}
