package app.measure.callback;

/**
 * The result arrives untyped, so implementations must cast it themselves.
 */
public interface ResultCallback {
    void onResult(java.lang.Object result);
}
