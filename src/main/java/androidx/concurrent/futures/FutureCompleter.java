package androidx.concurrent.futures;

/** Completer of a future made by z5_2.a: set gives the value, setException the failure. */
public final class FutureCompleter<T> {
    public final m<T> future;

    public FutureCompleter(m<T> future) {
        this.future = future;
    }

    public boolean set(T value) {
        return future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
