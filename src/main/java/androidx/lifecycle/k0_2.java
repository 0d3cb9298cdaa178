package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** A value that observers follow: d() reads it, l(value) sets it and tells each observer; f adds one (told the current value at once), i removes one. */
public class k0_2 extends g0 {
    private final CopyOnWriteArrayList<l0<Object>> observers = new CopyOnWriteArrayList<>();
    private volatile Object value;

    public Object d() {
        return value;
    }

    public void l(Object newValue) {
        value = newValue;
        for (l0<Object> observer : observers) {
            observer.a(newValue);
        }
    }

    @SuppressWarnings("unchecked")
    public void f(l0<?> observer) {
        observers.add((l0<Object>) observer);
        if (value != null) {
            ((l0<Object>) observer).a(value);
        }
    }

    public void i(l0<?> observer) {
        observers.remove(observer);
    }
}
