package androidx.lifecycle;

/** An observer of a {@link k0_2}: a(value) with each value it is set to. */
public interface Observer<T> {
    void a(T value);
}
