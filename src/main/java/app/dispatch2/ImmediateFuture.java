package app.dispatch2;

import androidx.concurrent.futures.m;

/** A future done at once: kind 0 with the value, kind 1 failed with it (a Throwable). */
public final class ImmediateFuture<V> extends m<V> {
    @SuppressWarnings("unchecked")
    public ImmediateFuture(Object value, int kind) {
        if (kind == 1) {
            completeExceptionally((Throwable) value);
        } else {
            complete((V) value);
        }
    }
}
