/*
 * Tells whether a log session id is the platform's "none" id.
 */
package transfer.sync;

import android.media.metrics.LogSessionId;

/** Log session id checks. */
public final class MetricsSessionUtils {
    private MetricsSessionUtils() {
    }

    public static boolean isNoneSessionId(LogSessionId id) {
        // A null id gives false, since equals with null is false.
        return LogSessionId.LOG_SESSION_ID_NONE.equals(id);
    }
}
