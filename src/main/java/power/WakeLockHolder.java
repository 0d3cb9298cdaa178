/*
 * Creates a partial wake lock once, on the first acquire, and acquires it again on every call.
 */
package power;

import android.content.Context;
import android.os.PowerManager;

/** Holds a partial wake lock (null until acquired). */
public final class WakeLockHolder {
    public PowerManager.WakeLock wakeLock;

    public synchronized void acquire(Context context, String tag) {
        // The method is synchronized, so two first calls cannot create two locks. Later calls
        // reuse the lock and ignore their tag.
        if (wakeLock == null) {
            wakeLock = context.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        }
        wakeLock.acquire();
    }
}
