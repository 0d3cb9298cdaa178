package futures;

import androidx.concurrent.futures.m;

/** Futures that are already done. */
public final class ImmediateFutures {
    /** Completed with null. */
    public static final m<Object> COMPLETED = new m<>();

    static {
        COMPLETED.complete(null);
    }

    private ImmediateFutures() {}
}
