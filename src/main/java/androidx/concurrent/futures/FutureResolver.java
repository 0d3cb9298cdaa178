package androidx.concurrent.futures;

/** Resolver: given the completer of a new future, starts the work that will complete it. */
public interface FutureResolver<T> {
    Object attachCompleter(FutureCompleter<T> completer) throws Exception;
}
