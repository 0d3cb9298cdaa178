package app.camera2;

/** An error standing where a value would; the dispatcher hands it to onError. */
public final class ErrorValue {
    public final Throwable error;

    public ErrorValue(Throwable error) {
        this.error = error;
    }
}
