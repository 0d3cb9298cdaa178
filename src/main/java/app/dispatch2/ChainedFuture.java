/*
 * Adapts a Guava ListenableFuture into the app's future type by completing a new instance with the
 * source's value or error.
 */
package app.dispatch2;

import androidx.concurrent.futures.m;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

/** A future with another future's outcome, so steps can be chained onto it. */
public final class ChainedFuture<V> extends m<V> {
    public static <V> ChainedFuture<V> from(ListenableFuture<V> source) {
        ChainedFuture<V> chained = new ChainedFuture<>();
        // With directExecutor the copy is completed on whichever thread finishes the source, or at
        // once if the source is already done.
        Futures.addCallback(source, new FutureCallback<V>() {
            @Override
            public void onSuccess(V value) {
                chained.complete(value);
            }

            @Override
            public void onFailure(Throwable error) {
                // A cancelled source arrives here as a CancellationException and is passed on like
                // any other error. Nothing links back, so cancelling the copy does not reach the
                // source.
                chained.completeExceptionally(error);
            }
        }, MoreExecutors.directExecutor());
        return chained;
    }
}
