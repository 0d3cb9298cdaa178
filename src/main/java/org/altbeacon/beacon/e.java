package org.altbeacon.beacon;

import android.content.Context;

/** The beacon manager of the application, made on first use. */
public final class e {
    private static e instance;
    public final Context context;
    /** The ranging notifiers (d), the monitoring notifiers (e_3) and the view model of each region (p). */
    public final java.util.Set<Object> d = new java.util.concurrent.CopyOnWriteArraySet<>();
    public final java.util.Set<Object> e_3 = new java.util.concurrent.CopyOnWriteArraySet<>();
    public final java.util.Map<Object, Object> p = new java.util.concurrent.ConcurrentHashMap<>();

    private e(Context context) {
        this.context = context;
    }

    public static synchronized e g(Context context) {
        if (instance == null) {
            instance = new e(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
