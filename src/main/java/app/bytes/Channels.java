package app.bytes;

import io.reactivex.rxjava3.internal.util.BackpressureHelper;

import java.util.concurrent.atomic.AtomicLong;

/** Small helpers shared by the byte and stream code. */
public final class Channels {
    private Channels() {
    }

    /** Adds n to the outstanding demand (capped at Long.MAX_VALUE) and returns the old demand. */
    public static long addRequest(AtomicLong requested, long n) {
        return BackpressureHelper.add(requested, n);
    }
}
