package background;

/** Work that runs under its lock: DispatchRunnable 20 runs it once, 21 again and again. */
public class BackgroundTask {
    public final Object lock = new Object();
    public final Runnable runnable;

    public BackgroundTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public void execute() {
        synchronized (lock) {
            runnable.run();
        }
    }
}
