package events;

import io.flutter.plugin.common.EventChannel;

/** An event channel's handler: sink is Dart's sink while it listens. */
public class EventHandler implements EventChannel.StreamHandler {
    public EventChannel.EventSink sink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }
}
