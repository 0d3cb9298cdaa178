package androidx.concurrent.futures;

/** Completer of a future made by z5_2.a: b sets the value, c the failure. */
public final class j_2<T> {
    public final m<T> future;

    public j_2(m<T> future) {
        this.future = future;
    }

    public boolean b(T value) {
        return future.complete(value);
    }

    public boolean c(Throwable error) {
        return future.completeExceptionally(error);
    }
}
