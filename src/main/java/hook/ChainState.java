package hook;

import androidx.camera.core.impl.utils.executor.l_2;
import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.m;

import java.util.List;
import java.util.concurrent.CompletionException;

/** Resolver (kind 4): hands the source future's outcome on, on the callback executor. */
public final class ChainState implements k_2 {
    public final m source;
    public final l_2 executor;
    public final List sources;
    public final int kind;

    public ChainState(m source, l_2 executor, List sources, int kind) {
        this.source = source;
        this.executor = executor;
        this.sources = sources;
        this.kind = kind;
    }

    @Override
    public Object n(j_2 completer) {
        source.addListener(() -> {
            try {
                completer.b(source.join());
            } catch (CompletionException e) {
                completer.c(e.getCause());
            } catch (RuntimeException e) {
                completer.c(e);
            }
        }, executor);
        return "ChainState";
    }
}
