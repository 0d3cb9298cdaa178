package org.altbeacon.beacon;

import android.content.Context;

/** The beacon manager of the application, made on first use. */
public final class e {
    private static e instance;
    public final Context context;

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
