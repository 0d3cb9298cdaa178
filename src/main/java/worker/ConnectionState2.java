package worker;

/** Whether a worker message's connection is still active. */
public interface ConnectionState2 {
    boolean isActive();
}
