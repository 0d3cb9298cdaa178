package worker;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread of the pool (priority is its thread priority): quit(onIdle) starts its thread and keeps onIdle as afterAttach,
 * run after each message; nextMessage is the last message it took.
 */
public class HandlerWorker {
    public final String name;
    public final int priority;
    public HandlerThread thread;
    public Handler handler;
    public PendingMessage nextMessage;
    public Runnable afterAttach;

    public HandlerWorker(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public synchronized void quit(Runnable onIdle) {
        thread = new HandlerThread(name, priority);
        thread.start();
        handler = new Handler(thread.getLooper());
        afterAttach = onIdle;
    }
}
