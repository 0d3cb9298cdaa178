package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** A value that observers follow: f(observer) adds one (told the current value at once), k(value) sets it. */
public class MutableLiveData<T> {
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public MutableLiveData(T value) {
        this.value = value;
    }

    public T d() {
        return value;
    }

    public void f(Observer<T> observer) {
        observers.addIfAbsent(observer);
        observer.a(value);
    }

    public void k(T newValue) {
        value = newValue;
        for (Observer<T> observer : observers) {
            observer.a(newValue);
        }
    }
}
