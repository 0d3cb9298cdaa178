package n3;

import android.content.Context;
import android.content.Intent;

/** Service start helpers. */
public final class a_2 {
    private a_2() {
    }

    /** Starts a service that will go to the foreground (API 26 and later). */
    public static void r(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
