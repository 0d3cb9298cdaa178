package kotlin.coroutines;

/** The continuation that the app's Java service interfaces take as their last parameter. */
public interface b_2<T> extends Continuation<T> {
}
