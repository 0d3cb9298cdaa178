package callback;

/** A callback taking one argument. */
public interface Invokable {
    void invoke(Object argument);
}
