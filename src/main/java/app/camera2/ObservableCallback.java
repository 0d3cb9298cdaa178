package app.camera2;

/** Hears an observable's values and errors. */
public interface ObservableCallback {
    void onNewValue(Object value);

    void onError(Throwable error);
}
