package app.dispatch2;

import androidx.concurrent.futures.m;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Helpers over the app's futures. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future with the source's outcome; cancelling it leaves the source running. */
    public static m wrap(m<Object> source) {
        m<Object> result = new m<>();
        source.whenComplete((Object value, Throwable error) -> {
            if (error != null) result.completeExceptionally(error);
            else result.complete(value);
        });
        return result;
    }

    /** Completes once every future has finished, with their values in order (null for a failed one). */
    public static CombinedFuture combine(List<m<Object>> futures) {
        CombinedFuture combined = new CombinedFuture();
        CompletableFuture<?>[] all = futures.toArray(new CompletableFuture<?>[0]);
        CompletableFuture.allOf(all).whenComplete((ignored, error) -> {
            List<Object> values = new ArrayList<>();
            for (m<Object> future : futures) {
                values.add(future.isCompletedExceptionally() ? null : future.join());
            }
            combined.complete(values);
        });
        return combined;
    }

    /** Calls back with the future's outcome on the executor. */
    public static void addCallback(m<?> future, ResultCallback callback, java.util.concurrent.Executor executor) {
        future.whenComplete((Object value, Throwable error) -> executor.execute(() -> {
            if (error != null) callback.onFailure(error);
            else callback.onSuccess(value);
        }));
    }

    /** Runs the step on the input's value once it is there; the result is the step's future. */
    public static <I, O> ChainedFuture<O> transformAsync(com.google.common.util.concurrent.ListenableFuture<I> input,
            com.google.common.util.concurrent.AsyncFunction<? super I, ? extends O> step, java.util.concurrent.Executor executor) {
        return ChainedFuture.from(com.google.common.util.concurrent.Futures.transformAsync(input, step, executor));
    }

    /** The values of all the futures in order; fails as soon as one fails. */
    public static ChainedFuture<List<Object>> allAsList(List<? extends com.google.common.util.concurrent.ListenableFuture<?>> futures) {
        return ChainedFuture.from((com.google.common.util.concurrent.ListenableFuture<List<Object>>) (Object)
                com.google.common.util.concurrent.Futures.allAsList(futures));
    }
}
