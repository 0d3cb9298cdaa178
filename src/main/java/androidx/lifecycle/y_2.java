package androidx.lifecycle;

/** Has a lifecycle. */
public interface y_2 {
    q_2 getLifecycle();
}
