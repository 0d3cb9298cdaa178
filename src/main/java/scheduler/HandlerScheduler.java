/*
 * Lazily creates one shared HandlerThread on the first call to instance and posts delayed tasks to
 * its looper, so all such tasks run in order on that single thread.
 */
package scheduler;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread that delayed work is posted to. */
public final class HandlerScheduler {
    private static HandlerScheduler instance;
    private final Handler handler;

    private HandlerScheduler() {
        HandlerThread thread = new HandlerThread("HandlerScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized HandlerScheduler instance() {
        if (instance == null) {
            instance = new HandlerScheduler();
        }
        return instance;
    }

    public boolean postDelayed(long delayMillis, Runnable task) {
        // Returns false when the task could not be queued.
        return handler.postDelayed(task, delayMillis);
    }
}
