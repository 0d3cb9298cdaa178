package worker;

/** A pool of worker threads taking pending messages. */
public interface MessageQueue {
    default void enqueue(PendingMessage msg) {
        postRunnable(msg);
    }

    default void quitThreads() {
        stop();
    }

    void start();

    /** The same as enqueue, under the sqflite worker's name (an implementer overrides one of the two). */
    default void postRunnable(PendingMessage msg) {
        enqueue(msg);
    }

    /** The same as quitThreads (an implementer overrides one of the two). */
    default void stop() {
        quitThreads();
    }
}
