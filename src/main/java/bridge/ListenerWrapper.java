package bridge;

/** A listener and the object it stands for. */
public class ListenerWrapper {
    public final Object target;

    public ListenerWrapper(Object target) {
        this.target = target;
    }
}
