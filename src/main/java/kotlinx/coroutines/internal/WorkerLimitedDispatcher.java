package kotlinx.coroutines.internal;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher that runs its tasks on dispatcher with a limited number of workers: queue holds the queued
 * tasks, runningWorkers (updated through runningWorkersUpdater, under workerAllocationLock when a worker ends)
 * counts the workers.
 */
public abstract class WorkerLimitedDispatcher extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<WorkerLimitedDispatcher> runningWorkersUpdater =
            AtomicIntegerFieldUpdater.newUpdater(WorkerLimitedDispatcher.class, "runningWorkers");

    public final CoroutineDispatcher dispatcher;
    public final Object workerAllocationLock = new Object();
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public volatile int runningWorkers;

    protected WorkerLimitedDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The next queued task, or null after giving up this worker's slot when the queue is empty. */
    public Runnable obtainTaskOrDeallocateWorker() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (workerAllocationLock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }
}
