package androidx.lifecycle;

/** Told of each lifecycle event of an owner. */
public interface w_2 {
    void b(y_2 owner, Lifecycle.Event event);
}
