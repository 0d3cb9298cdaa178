package app.measure.callback;

/**
 * The result arrives untyped, so implementations must cast it themselves.
 */
public interface ResultCallback {
    void onResult(java.lang.Object result);

    /** The same hand-over under the name the transfer code calls. */
    default void accept(java.lang.Object result) {
        onResult(result);
    }
}
