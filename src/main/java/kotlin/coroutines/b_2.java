package kotlin.coroutines;

/** The continuation that the app's suspending calls take last. */
public interface b_2<T> extends Continuation<T> {
}
