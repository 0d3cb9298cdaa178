package beacon;

import io.flutter.plugin.common.EventChannel;

/** The beacon ranging stream: eventSinkRanging is its sink while Dart listens. */
public class BeaconRangingHandler implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSinkRanging;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSinkRanging = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSinkRanging = null;
    }
}
