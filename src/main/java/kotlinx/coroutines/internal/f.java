package kotlinx.coroutines.internal;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher that runs its tasks on c with a limited number of workers: q holds the queued tasks,
 * runningWorkers (updated through g, under the lock f when a worker ends) counts the workers.
 */
public abstract class f extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<f> g =
            AtomicIntegerFieldUpdater.newUpdater(f.class, "runningWorkers");

    public final CoroutineDispatcher c;
    public final Object f = new Object();
    public final ConcurrentLinkedQueue<Runnable> q = new ConcurrentLinkedQueue<>();
    public volatile int runningWorkers;

    protected f(CoroutineDispatcher dispatcher) {
        this.c = dispatcher;
    }

    /** The next queued task, or null after giving up this worker's slot when the queue is empty. */
    public Runnable u() {
        while (true) {
            Runnable task = q.poll();
            if (task != null) {
                return task;
            }
            synchronized (f) {
                g.decrementAndGet(this);
                if (q.isEmpty()) {
                    return null;
                }
                g.incrementAndGet(this);
            }
        }
    }
}
