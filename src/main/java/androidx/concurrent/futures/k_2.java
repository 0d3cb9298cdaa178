package androidx.concurrent.futures;

/** Resolver: given the completer of a new future, starts the work that will complete it. */
public interface k_2<T> {
    Object n(j_2<T> completer) throws Exception;
}
