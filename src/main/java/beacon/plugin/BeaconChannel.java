package beacon.plugin;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

/** The beacon plugin's event sinks for ranging and monitoring, and the main-thread handler they are fed on. */
public final class BeaconChannel {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile EventChannel.EventSink rangingSink;
    public volatile EventChannel.EventSink monitoringSink;
}
