package androidx.lifecycle;

/** A lifecycle: a adds an observer, b removes one. */
public abstract class q_2 extends Lifecycle {
    public abstract void a(w_2 observer);

    public abstract void b(w_2 observer);
}
