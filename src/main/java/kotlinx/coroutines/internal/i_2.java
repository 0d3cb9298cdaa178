package kotlinx.coroutines.internal;

/** Base of the dispatchers' queued tasks. */
public abstract class i_2 {
}
