package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lifecycle that owners move by events: state the state now, handleLifecycleEvent(event) moves it and tells the
 * observers (event observers and, last, observers whose methods carry OnLifecycleEvent). An observer
 * added later first hears the events that brought the owner to its current state.
 */
public class LifecycleRegistry extends Lifecycle {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private final LifecycleOwner owner;
    private final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : observers) {
            tell(observer, event);
        }
    }

    private void tell(LifecycleObserver observer, Lifecycle.Event event) {
        if (observer instanceof LifecycleEventObserver) {
            ((LifecycleEventObserver) observer).onStateChanged(owner, event);
        } else {
            // Any other observer's methods name the event they handle (OnLifecycleEvent) and take the owner.
            for (java.lang.reflect.Method method : observer.getClass().getMethods()) {
                OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
                if (on != null && on.value() == event) {
                    try {
                        method.invoke(observer, owner);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.addIfAbsent(observer)) {
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                tell(observer, Lifecycle.Event.ON_CREATE);
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                tell(observer, Lifecycle.Event.ON_START);
            }
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                tell(observer, Lifecycle.Event.ON_RESUME);
            }
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return state;
    }
}
