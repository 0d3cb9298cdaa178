/*
 * Keeps one process-wide Context in a static instance. setContext records only the first non-null
 * context it is given, preferring its application context, and ignores every later call.
 */
package app.context;

import android.content.Context;

public final class ApplicationContextHolder
{
    public static final ApplicationContextHolder instance;
    public Context context;
    public long timestamp;

    static {
        instance = new ApplicationContextHolder();
    }

    public ApplicationContextHolder() {
        this.context = null;
        this.timestamp = 0;
    }

    /**
     * Synchronized so that two first calls cannot both pass the null check and overwrite each
     * other.
     */
    public final synchronized void setContext(final Context context) {
        if (this.context == null) {
            if (context == null) {
                return;
            }
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            }
            else {
                this.context = context;
            }
        }
    }
}
