/*
 * Pushes the newest value of a shared AtomicReference to an observer on an executor, and merges
 * bursts of updates. dispatch records the highest version seen and schedules this runnable only
 * when no run is pending. run keeps rereading the reference until no newer version has arrived,
 * and notifies only when the value differs from the last one delivered. ErrorValue goes to
 * onError; everything else goes to onValue.
 */
package app.camera2;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class LatestValueDispatcher implements Runnable {
    // Sentinel for lastValue that equals no real value, so the first run always notifies, even for
    // null.
    public static final Object UNSET = new Object();

    public final AtomicBoolean active = new AtomicBoolean(true);

    public final AtomicReference<Object> valueRef;
    public final Executor executor;
    public final ValueObserver observer;

    public Object lastValue = UNSET;
    public int version = -1;         // version number of the latest value
    public boolean dispatching = false;

    public LatestValueDispatcher(
            AtomicReference<Object> valueRef,
            Executor executor,
            ValueObserver observer) {

        this.valueRef = valueRef;
        this.executor = executor;
        this.observer = observer;
    }

    public final void dispatch(int version) {
        synchronized (this) {
            if (!active.get()) return;   // already stopped
            // Equal or older versions are dropped: after dispatch(3), both dispatch(2) and
            // dispatch(3) do nothing.
            if (version <= this.version) return; // ignore older versions
            this.version = version;
            if (dispatching) return; // executing task will see the latest version
            dispatching = true;
        }

        // If the executor throws, dispatching is cleared so a later dispatch can schedule again;
        // the throwable itself is swallowed.
        try {
            executor.execute(this);
        } catch (Throwable t) {
            synchronized (this) {
                dispatching = false;
            }
        }
    }

    @Override
    public final void run() {
        Object value;
        int currentVersion;

        synchronized (this) {
            if (!active.get()) {
                dispatching = false;
                return;
            }
            value = valueRef.get();
            currentVersion = version;
        }

        while (true) {
            if (!Objects.equals(lastValue, value)) {
                lastValue = value;
                if (value instanceof ErrorValue) {
                    observer.onError(((ErrorValue) value).error);
                } else {
                    observer.onValue(value);
                }
            }
            synchronized (this) {
                // Exits when no dispatch raised the version during delivery. For example,
                // dispatch(2) arriving during the observer call for version 1 makes the loop
                // reread the reference and deliver again.
                if (currentVersion == version || !active.get()) {
                    dispatching = false;
                    return;
                }
                value = valueRef.get();
                currentVersion = version;
            }
        }
    }
}
