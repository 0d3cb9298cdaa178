package hook;

import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.FutureResolver;
import androidx.concurrent.futures.m;

import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

/**
 * Resolver (kind 4): hands the source future's outcome on, on the callback executor. Kind 5 is a woven method's
 * interceptor chain (aop.joinpoint.MethodJoinPoint): the interceptors' shared iterator, the join point and the result slot.
 */
public final class ChainState implements FutureResolver {
    public final m source;
    public final Executor executor;
    public final List sources;
    public final int kind;
    public Object iterator;
    public Object joinPoint;
    public Object results;

    public ChainState(m source, Executor executor, List sources, int kind) {
        this.source = source;
        this.executor = executor;
        this.sources = sources;
        this.kind = kind;
    }

    public ChainState(java.util.ListIterator<?> iterator, Object joinPoint, Object[] results) {
        this(null, null, null, 5);
        this.iterator = iterator;
        this.joinPoint = joinPoint;
        this.results = results;
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        source.addListener(() -> {
            try {
                completer.set(source.join());
            } catch (CompletionException e) {
                completer.setException(e.getCause());
            } catch (RuntimeException e) {
                completer.setException(e);
            }
        }, executor);
        return "ChainState";
    }
}
