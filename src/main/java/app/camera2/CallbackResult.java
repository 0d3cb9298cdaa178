package app.camera2;

/** What a ResultCallback is handed. */
public interface CallbackResult {
}
