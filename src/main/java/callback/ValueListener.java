package callback;

/** Takes one value. */
public interface ValueListener {
    void invoke(Object value);
}
