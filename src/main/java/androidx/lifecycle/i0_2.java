package androidx.lifecycle;

/** A source that a mediator follows: each value of e goes to b; a() stops following. */
public class i0_2 implements Observer<Object> {
    public final LiveData e;
    public final Observer<Object> b;

    @SuppressWarnings("unchecked")
    public i0_2(LiveData source, Observer<?> observer) {
        this.e = source;
        this.b = (Observer<Object>) observer;
    }

    @Override
    public void a(Object value) {
        b.a(value);
    }

    public void a() {
        e.i(this);
    }
}
