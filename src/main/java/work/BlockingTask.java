package work;

/** Work that a caller waits on. */
public interface BlockingTask {
    void run();
}
