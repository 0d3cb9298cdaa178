package streams;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

/** The recorder's audio byte stream; chunks are posted on handler (the main looper). */
public class AudioDataStreamHandler implements EventChannel.StreamHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());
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
