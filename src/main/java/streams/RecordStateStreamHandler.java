/*
 * Hands the Flutter side's state sink to the recorder while a listener is attached; eventSink is
 * null otherwise, so senders must check it first.
 */
package streams;

import io.flutter.plugin.common.EventChannel;

/** The recorder's state stream. */
public class RecordStateStreamHandler implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
