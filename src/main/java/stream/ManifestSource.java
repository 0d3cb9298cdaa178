package stream;

import android.os.SystemClock;

/**
 * A live manifest source: elapsedOffsetMs is the server clock's offset (Long.MIN_VALUE + 1 while
 * unknown); refresh recomputes the live edge from it.
 */
public class ManifestSource {
    public long elapsedOffsetMs = -9223372036854775807L;
    public long nowMs;
    public boolean refreshScheduled;

    public void refresh(boolean scheduleRefresh) {
        long elapsed = SystemClock.elapsedRealtime();
        nowMs = elapsedOffsetMs == -9223372036854775807L ? System.currentTimeMillis() : elapsed + elapsedOffsetMs;
        refreshScheduled = scheduleRefresh;
    }
}
