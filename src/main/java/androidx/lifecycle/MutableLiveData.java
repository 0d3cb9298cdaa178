package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** A value that observers follow: f(observer) adds one (told the current value at once), k(value) sets it. */
public class MutableLiveData<T> {
    private final CopyOnWriteArrayList<l0<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public MutableLiveData(T value) {
        this.value = value;
    }

    public T d() {
        return value;
    }

    public void f(l0<T> observer) {
        observers.addIfAbsent(observer);
        observer.a(value);
    }

    public void k(T newValue) {
        value = newValue;
        for (l0<T> observer : observers) {
            observer.a(newValue);
        }
    }
}
