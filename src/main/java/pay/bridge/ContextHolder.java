/*
 * Keeps a context behind a weak reference so the garbage collector can still reclaim it.
 */
package pay.bridge;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public WeakReference contextRef;
}
