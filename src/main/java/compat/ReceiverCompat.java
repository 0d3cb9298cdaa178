package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Receiver registration on API 33 and later. */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    /** The system's screen broadcasts reach a receiver registered as exported. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
