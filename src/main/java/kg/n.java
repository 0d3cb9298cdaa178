package kg;

/** A task completed with a result or a failure. */
public class n<T> extends g_2<T> {
    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private Exception exception;

    public void i(T value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
    }

    public void j(Exception error) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = error;
        }
    }

    @Override
    public Exception d() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public T e() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new IllegalStateException("Task failed", exception);
            }
            return result;
        }
    }
}
