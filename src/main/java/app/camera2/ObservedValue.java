package app.camera2;

/** One value an observable holds. */
public final class ObservedValue {
    public final Object value;

    public ObservedValue(Object value) {
        this.value = value;
    }
}
