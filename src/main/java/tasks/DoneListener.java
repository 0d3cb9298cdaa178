package tasks;

/** Told when a report future is done, whatever its outcome. */
public interface DoneListener {
    void onDone(ReportFuture future);
}
