package kotlin.coroutines;

/** A marker of the merged handlers that also serve as coroutine context keys. */
public interface f {
}
