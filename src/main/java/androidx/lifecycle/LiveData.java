package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that observers follow (LiveData): d() reads it, l(value) sets it and tells each
 * observer, k(value) sets a value handed over from another thread (f holds it until then, k the
 * empty mark); f(observer) adds an observer (told the current value at once), i(observer) removes
 * one; c counts the observers, a is the lock of the handover.
 */
public class LiveData {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    public int c;
    private final CopyOnWriteArrayList<Observer<Object>> observers = new CopyOnWriteArrayList<>();
    private volatile Object value = k;

    public Object d() {
        Object current = value;
        return current == k ? null : current;
    }

    public void l(Object newValue) {
        value = newValue;
        for (Observer<Object> observer : observers) {
            observer.a(newValue);
        }
    }

    public void k(Object newValue) {
        l(newValue);
    }

    @SuppressWarnings("unchecked")
    public void f(Observer<?> observer) {
        if (observers.addIfAbsent((Observer<Object>) observer)) {
            c++;
        }
        if (value != k) {
            ((Observer<Object>) observer).a(value);
        }
    }

    public void i(Observer<?> observer) {
        if (observers.remove(observer)) {
            c--;
        }
    }
}
