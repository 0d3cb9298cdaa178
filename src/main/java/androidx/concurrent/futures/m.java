package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** The app's listenable future: completed through its completer (FutureCompleter), listeners run on an executor. */
public class m<V> extends CompletableFuture<V> implements com.google.common.util.concurrent.ListenableFuture<V> {
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
