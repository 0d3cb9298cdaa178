package androidx.lifecycle;

/**
 * The process's lifecycle: the started activities, the resumed ones, whether ON_PAUSE was
 * sent, whether ON_STOP was sent, and its registry.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
