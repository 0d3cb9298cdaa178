package androidx.lifecycle;

/** Marks an observer whose methods carry the event they handle (OnLifecycleEvent). */
public interface x_2 extends LifecycleObserver {
}
