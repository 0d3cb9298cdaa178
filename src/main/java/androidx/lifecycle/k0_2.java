package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** A value that observers follow: d() reads it, l(value) sets it and tells each observer; f adds one (told the current value at once), i removes one. */
public class k0_2 extends LiveData {
    private final CopyOnWriteArrayList<Observer<Object>> observers = new CopyOnWriteArrayList<>();
    private volatile Object value;

    public Object d() {
        return value;
    }

    public void l(Object newValue) {
        value = newValue;
        for (Observer<Object> observer : observers) {
            observer.a(newValue);
        }
    }

    @SuppressWarnings("unchecked")
    public void f(Observer<?> observer) {
        observers.add((Observer<Object>) observer);
        if (value != null) {
            ((Observer<Object>) observer).a(value);
        }
    }

    public void i(Observer<?> observer) {
        observers.remove(observer);
    }
}
