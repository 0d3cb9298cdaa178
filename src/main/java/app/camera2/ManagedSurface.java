package app.camera2;

import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A surface that use cases share: mUseCount counts its users, mClosed is set when it is closed,
 * mTerminated completes when it is closed and no longer used. sSurfaceCount and sUsedCount count
 * such surfaces in the process.
 */
public class ManagedSurface {
    public static final AtomicInteger sSurfaceCount = new AtomicInteger();
    public static final AtomicInteger sUsedCount = new AtomicInteger();

    public final Object mLock = new Object();
    public final CompletableFuture<Void> mTerminated = new CompletableFuture<>();
    public boolean mClosed;
    public int mUseCount;

    public void logCounts(int surfaceCount, int usedCount, String event) {
        Log.d("DeferrableSurface", "Surface count: " + surfaceCount + ", used: " + usedCount + " (" + event + ") " + this);
    }
}
