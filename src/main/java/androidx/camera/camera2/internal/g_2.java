package androidx.camera.camera2.internal;

import androidx.concurrent.futures.FutureCompleter;

/** Waits for a capture result of session update b or later, then completes the future with null. */
public final class g_2 {
    public final long b;
    public final FutureCompleter completer;

    public g_2(long sessionUpdateId, FutureCompleter completer) {
        this.b = sessionUpdateId;
        this.completer = completer;
    }

    /** True once the awaited update has reached the capture results. */
    @SuppressWarnings("unchecked")
    public boolean a(long resultUpdateId) {
        if (resultUpdateId < b) {
            return false;
        }
        completer.set(null);
        return true;
    }
}
