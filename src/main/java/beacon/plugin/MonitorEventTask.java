package beacon.plugin;

import java.util.Map;

import io.flutter.plugin.common.EventChannel;

/** Sends one monitoring event (kind 1 didEnterRegion, 0 didExitRegion) to the sink on the thread it runs on. */
public final class MonitorEventTask implements Runnable {
    private final EventChannel.EventSink sink;
    private final Map<String, Object> event;
    private final int kind;

    public MonitorEventTask(EventChannel.EventSink sink, Map<String, Object> event, int kind) {
        this.sink = sink;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        sink.success(event);
    }
}
