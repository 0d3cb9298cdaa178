package transform;

/** Derives a new state from the current one. */
public interface StateTransformer {
    Object apply(Object state);
}
