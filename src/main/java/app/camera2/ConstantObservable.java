package app.camera2;

/** An observable whose value never changes. */
public final class ConstantObservable {
    public final ObservedValue current;

    public ConstantObservable(Object value) {
        this.current = new ObservedValue(value);
    }
}
