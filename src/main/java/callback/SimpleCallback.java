package callback;

/** A callback told that its event happened. */
public interface SimpleCallback {
    void onEvent();
}
