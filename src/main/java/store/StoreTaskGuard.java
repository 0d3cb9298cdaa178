package store;

import guard.TaskGuard;

/** The event store's guard: work runs one at a time. */
public class StoreTaskGuard implements TaskGuard {
    @Override
    public synchronized void execute(Runnable work) {
        work.run();
    }
}
