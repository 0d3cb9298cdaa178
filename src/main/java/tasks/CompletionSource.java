package tasks;

/** What completes a task: its result, or the error it failed with. */
public interface CompletionSource {
    void setResult(Object result);

    void setException(Exception exception);

    default void setError(Exception exception) {
        setException(exception);
    }
}
