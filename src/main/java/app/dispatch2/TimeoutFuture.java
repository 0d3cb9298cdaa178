/*
 * Resolves a future from a CombinedFuture by racing it against a timer on the scheduler. If the
 * source finishes first, the timer is cancelled and its values or error are passed on. If the
 * timer fires while the source is still open, the result fails with a TimeoutException and the
 * source is cancelled.
 */
package app.dispatch2;

import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.FutureResolver;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Resolver (kind 1): passes the combined result on, or fails with a timeout after timeoutMs. */
public final class TimeoutFuture implements FutureResolver {
    public final CombinedFuture source;
    public final ScheduledExecutorService scheduler;
    public final long timeoutMs;
    public final int kind;

    public TimeoutFuture(CombinedFuture source, ScheduledExecutorService scheduler, long timeoutMs, int kind) {
        this.source = source;
        this.scheduler = scheduler;
        this.timeoutMs = timeoutMs;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        // With timeoutMs 500, a source done at 300 ms cancels this timer, and one still open at
        // 500 ms fails with "Cannot complete the futures within 500 ms".
        ScheduledFuture<?> timeout = scheduler.schedule(() -> {
            // The isDone check stops a timer that fires just after completion from replacing a
            // result already passed on.
            if (!source.isDone()) {
                completer.setException(new TimeoutException("Cannot complete the futures within " + timeoutMs + " ms"));
                source.cancel(true);
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
        source.whenComplete((values, error) -> {
            timeout.cancel(true);
            if (error != null) completer.setException(error);
            else completer.set(values);
        });
        return "TimeoutFuture";
    }
}
