package tasks;

import android.content.Context;
import android.content.BroadcastReceiver;

import androidx.compose.foundation.lazy.layout.y0_2;

/** Work posted by a holder; kind 12 unregisters the noisy-audio receiver (c) from the context (b). */
public final class IndexedTask implements Runnable {
    private final Object owner;
    private final int kind;

    public IndexedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            y0_2 holder = (y0_2) owner;
            ((Context) holder.b).unregisterReceiver((BroadcastReceiver) holder.c);
        }
    }
}
