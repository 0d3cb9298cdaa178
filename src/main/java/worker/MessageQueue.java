package worker;

/** A pool of worker threads taking pending messages. */
public interface MessageQueue {
    void enqueue(PendingMessage msg);

    void quitThreads();

    void start();
}
