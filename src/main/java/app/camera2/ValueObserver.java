package app.camera2;

/** Hears the values (or the error) that a dispatcher hands on. */
public interface ValueObserver {
    void onValue(Object value);

    void onError(Throwable error);
}
