package task;

/** Work that a thread runs while another waits on a latch. */
public interface BlockingTask {
    void run();
}
