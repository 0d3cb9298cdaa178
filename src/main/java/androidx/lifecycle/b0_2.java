package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** A lifecycle that owners move by events: d the state now, e(event) moves it and tells the observers. */
public class b0_2 extends Lifecycle {
    public Lifecycle.State d = Lifecycle.State.INITIALIZED;
    private final LifecycleOwner owner;
    private final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public b0_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void e(Lifecycle.Event event) {
        d = event.getTargetState();
        for (LifecycleObserver observer : observers) {
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return d;
    }
}
