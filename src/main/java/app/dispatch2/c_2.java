package app.dispatch2;

/** Callback of a future's outcome. */
public interface c_2<V> {
    void onSuccess(V result);

    void onFailure(Throwable throwable);
}
