package androidx.lifecycle;

/** Runs a queue's work only while its lifecycle is at least b; a() finishes it. */
public final class r_2 {
    public final Lifecycle.State b;
    public final DispatchQueue c;

    public r_2(Lifecycle.State minState, DispatchQueue queue) {
        this.b = minState;
        this.c = queue;
    }

    public void a() {
        c.b = true;
        c.f();
    }
}
