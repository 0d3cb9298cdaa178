package app.dispatch2;

/** Outcome of a future: onSuccess with its value, onFailure with its error. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
