package app.measure.callback;

/**
 * The result arrives untyped, so implementations must cast it themselves.
 */
public interface ResultCallback {
    /** A callback that takes its result through accept (the file sender) leaves this empty. */
    default void onResult(java.lang.Object result) {
    }

    /** The same hand-over under the name the transfer code calls. */
    default void accept(java.lang.Object result) {
        onResult(result);
    }
}
