package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle of one owner: d is its current state; e(event) moves it and tells every observer.
 * An observer added later first hears the events that brought the owner to its current state.
 */
public class b0_2 extends q_2 {
    public Lifecycle.State d = Lifecycle.State.INITIALIZED;
    private final y_2 owner;
    private final CopyOnWriteArrayList<w_2> observers = new CopyOnWriteArrayList<>();

    public b0_2(y_2 owner) {
        this.owner = owner;
    }

    @Override
    public void a(w_2 observer) {
        if (observers.addIfAbsent(observer)) {
            if (d.isAtLeast(Lifecycle.State.CREATED)) {
                observer.b(owner, Lifecycle.Event.ON_CREATE);
            }
            if (d.isAtLeast(Lifecycle.State.STARTED)) {
                observer.b(owner, Lifecycle.Event.ON_START);
            }
            if (d.isAtLeast(Lifecycle.State.RESUMED)) {
                observer.b(owner, Lifecycle.Event.ON_RESUME);
            }
        }
    }

    @Override
    public void b(w_2 observer) {
        observers.remove(observer);
    }

    public void e(Lifecycle.Event event) {
        d = event.getTargetState();
        for (w_2 observer : observers) {
            observer.b(owner, event);
        }
    }
}
