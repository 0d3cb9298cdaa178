package tasks;

/** Hears that a task finished. */
public interface CompletionListener {
    void onComplete(Object task);
}
