package kg;

/** Turns a successful result into the next task. */
public interface f<T, R> {
    g_2<R> then(T result) throws Exception;
}
