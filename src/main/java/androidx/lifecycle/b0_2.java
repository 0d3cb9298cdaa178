package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lifecycle that owners move by events: d the state now, e(event) moves it and tells the
 * observers (the app's w_2 ones, the library's event observers and, last, observers whose methods carry OnLifecycleEvent). A w_2 observer added later
 * first hears the events that brought the owner to its current state.
 */
public class b0_2 extends q_2 {
    public Lifecycle.State d = Lifecycle.State.INITIALIZED;
    private final Object owner;
    private final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<>();

    public b0_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public b0_2(y_2 owner) {
        this.owner = owner;
    }

    public void e(Lifecycle.Event event) {
        d = event.getTargetState();
        for (Object observer : observers) {
            tell(observer, event);
        }
    }

    private void tell(Object observer, Lifecycle.Event event) {
        if (observer instanceof w_2) {
            ((w_2) observer).b((y_2) owner, event);
        } else if (observer instanceof LifecycleEventObserver) {
            ((LifecycleEventObserver) observer).onStateChanged(
                    owner instanceof LifecycleOwner ? (LifecycleOwner) owner : (LifecycleOwner) () -> this, event);
        } else if (observer instanceof LifecycleObserver) {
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
    public void a(w_2 observer) {
        if (observers.addIfAbsent(observer)) {
            if (d.isAtLeast(Lifecycle.State.CREATED)) {
                tell(observer, Lifecycle.Event.ON_CREATE);
            }
            if (d.isAtLeast(Lifecycle.State.STARTED)) {
                tell(observer, Lifecycle.Event.ON_START);
            }
            if (d.isAtLeast(Lifecycle.State.RESUMED)) {
                tell(observer, Lifecycle.Event.ON_RESUME);
            }
        }
    }

    @Override
    public void b(w_2 observer) {
        observers.remove(observer);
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
