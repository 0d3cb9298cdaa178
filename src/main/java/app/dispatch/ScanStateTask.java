/*
 * Runnable that builds a two-entry event map when run and hands it to the plugin's event sink,
 * doing nothing further if no sink is set.
 */
package app.dispatch;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Emits a scanner-state event ("scanStarted" for variant 0, "scanStopped" otherwise) with the current time.
 */
public final class ScanStateTask implements Runnable {
    public final int variant;
    public final DeviceBudsPlugin plugin;

    public ScanStateTask(int variant, DeviceBudsPlugin plugin) {
        this.variant = variant;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                Pair[] pairs = new Pair[2];
                pairs[0] = new Pair<>("type", "scanStarted");
                // The timestamp is read when run executes, not when the task is constructed.
                pairs[1] = new Pair<>("timestamp", System.currentTimeMillis());
                Map event = MapsKt.mapOf(pairs);
                EventChannel.EventSink sink = plugin.eventSink;
                if (sink != null) {
                    sink.success(event);
                }
                return;
            }
            // Every variant other than 0, including negatives, lands here and reports scanStopped.
            // The map differs from case 0 only in its type string.
            default: {
                Pair[] pairs = new Pair[2];
                pairs[0] = new Pair<>("type", "scanStopped");
                pairs[1] = new Pair<>("timestamp", System.currentTimeMillis());
                Map event = MapsKt.mapOf(pairs);
                EventChannel.EventSink sink = plugin.eventSink;
                if (sink != null) {
                    sink.success(event);
                }
                return;
            }
        }
    }
}
