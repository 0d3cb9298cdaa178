package executor;

import java.util.concurrent.ThreadFactory;

/** The probe pool's threads: daemon threads, so a hung probe keeps no process alive. */
public final class DefaultRunnerConfig implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "probe");
        thread.setDaemon(true);
        return thread;
    }
}
