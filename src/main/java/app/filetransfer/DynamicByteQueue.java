/*
 * Runs a pool of HandlerWorker threads fed from a pending message list. enqueue appends a message
 * and offers work to each idle worker. dispatchTo takes the first message that worker may run,
 * moves the worker from idle to busy, binds the message key to it and posts a DispatchTask on its
 * handler. Until start creates the workerCount idle workers, messages only accumulate; quitThreads
 * stops their threads. shutdownNow works instead on the fields set by the no-argument constructor.
 */
package app.filetransfer;

import android.util.Log;

import app.dispatch.DispatchTask;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import worker.HandlerWorker;
import worker.MessageQueue;
import worker.PendingMessage;

// The fields hold different kinds of values depending on which constructor was used.
public final class DynamicByteQueue implements MessageQueue {

    public int workerCount;
    public int dbOpenRetryDelayMs;
    public final Serializable key;
    public final Object pending;
    public Object idle;
    public final Serializable busy;
    public final Serializable assignments;

    public DynamicByteQueue(int workerCount, String key, String pending, String idle, String busy, String assignments) {
        this.dbOpenRetryDelayMs = 0;
        this.key = key;
        this.pending = pending;
        this.idle = idle;
        this.busy = busy;
        this.assignments = assignments;
        this.workerCount = workerCount;
        if (key != null) {
            // The delay is half the key length, e.g. a 10-character key gives 5. A null key leaves
            // it at 0.
            this.dbOpenRetryDelayMs = key.length() / 2;
        }
    }

    /**
     * enqueue, pollFor, dispatchTo, start and quitThreads cast the fields to the types set here,
     * so they need an instance built by this constructor.
     */
    public DynamicByteQueue(int workerCount, int dbOpenRetryDelayMs) {
        this.pending = new LinkedList();
        this.idle = new HashSet();
        this.busy = new HashSet();
        this.assignments = new HashMap();
        this.key = "Sqflite";
        this.workerCount = workerCount;
        this.dbOpenRetryDelayMs = dbOpenRetryDelayMs;
    }

    public DynamicByteQueue() {
        this.key = new LinkedBlockingQueue();
        this.pending = new ByteArrayOutputStream();
        this.busy = new AtomicBoolean(false);
        this.workerCount = 0;
        this.dbOpenRetryDelayMs = 0;
        this.assignments = new AtomicBoolean(false);
    }

    public void shutdownNow() {
        Log.i("AI_DynamicByteQueue", "shutdownNow");
        Log.i("AI_DynamicByteQueue", "clearQueue");
        ((LinkedBlockingQueue) this.key).clear();
        ((ByteArrayOutputStream) this.pending).reset();
        ((AtomicBoolean) this.busy).set(false);
        ((AtomicBoolean) this.assignments).set(false);
        // The no-argument constructor never sets idle, so it is null there and no executor is
        // stopped. After a shutdown it is cleared, so a second call skips this step.
        ExecutorService executor = (ScheduledExecutorService) this.idle;
        if (executor != null) {
            executor.shutdownNow();
            this.idle = null;
        }
    }

    @Override
    public synchronized void enqueue(PendingMessage msg) {
        ((LinkedList) this.pending).add(msg);

        // Iterating a copy lets dispatchTo remove workers from the idle set inside the loop
        // without a ConcurrentModificationException.
        HashSet handlerSet = new HashSet((HashSet) this.idle);

        for (Iterator it = handlerSet.iterator(); it.hasNext(); this.dispatchTo((HandlerWorker) it.next())) {
        }
    }

    @Override
    public synchronized void quitThreads() {
        Iterator it = ((HashSet) this.idle).iterator();

        HandlerWorker worker;
        while (it.hasNext()) {
            worker = (HandlerWorker) it.next();
            // Each worker's lock is held while its thread is quit and its thread and handler are
            // cleared. A worker whose thread is already null is skipped. Workers stay in their
            // sets.
            synchronized (worker) {
                if (worker.thread != null) {
                    worker.thread.quit();
                    worker.thread = null;
                    worker.handler = null;
                }
            }
        }

        it = ((HashSet) this.busy).iterator();

        while (it.hasNext()) {
            worker = (HandlerWorker) it.next();
            synchronized (worker) {
                if (worker.thread != null) {
                    worker.thread.quit();
                    worker.thread = null;
                    worker.handler = null;
                }
            }
        }

    }

    // Takes the first pending message that is unassigned or already bound to this worker.
    public synchronized PendingMessage pollFor(HandlerWorker worker) {
        Iterator<PendingMessage> it = ((LinkedList<PendingMessage>) this.pending).listIterator();
        PendingMessage msg;
        HandlerWorker hw;
        do {
            if (!it.hasNext()) {
                return null;
            }
            msg = it.next();
            hw = msg.getKey() != null ? (HandlerWorker) ((HashMap) this.assignments).get(msg.getKey()) : null;
        } while (hw != null && hw != worker);

        it.remove();
        return msg;
    }

    public synchronized void dispatchTo(HandlerWorker worker) {
        PendingMessage msg = this.pollFor(worker);
        if (msg != null) {
            ((HashSet) this.busy).add(worker);
            ((HashSet) this.idle).remove(worker);
            if (msg.getKey() != null) {
                ((HashMap) this.assignments).put(msg.getKey(), worker);
            }

            // The worker's handler must still be set here, so dispatch cannot run after
            // quitThreads has cleared it.
            worker.handler.post(new DispatchTask(worker, msg, 25));
        }
    }

    @Override
    public synchronized void start() {
        for (int i = 0; i < this.workerCount; ++i) {
            // Each worker is given the key plus its index, e.g. Sqflite0 and Sqflite1 for two
            // workers, and the retry delay. Calling start again adds another full set of workers.
            HandlerWorker worker = new HandlerWorker((String) this.key + i, this.dbOpenRetryDelayMs);
            worker.quit(new DispatchTask(this, worker, 26));
            ((HashSet) this.idle).add(worker);
        }

    }

}
