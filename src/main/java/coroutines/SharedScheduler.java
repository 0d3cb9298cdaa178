package coroutines;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The process's one scheduler thread for delayed jobs. */
public final class SharedScheduler {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "shared-scheduler");
        t.setDaemon(true);
        return t;
    });
}
