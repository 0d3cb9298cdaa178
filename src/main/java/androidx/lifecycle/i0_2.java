package androidx.lifecycle;

/** A source that a mediator follows: each value of e goes to b; a() stops following. */
public class i0_2 implements l0<Object> {
    public final g0 e;
    public final l0<Object> b;

    @SuppressWarnings("unchecked")
    public i0_2(g0 source, l0<?> observer) {
        this.e = source;
        this.b = (l0<Object>) observer;
    }

    @Override
    public void a(Object value) {
        b.a(value);
    }

    public void a() {
        e.i(this);
    }
}
