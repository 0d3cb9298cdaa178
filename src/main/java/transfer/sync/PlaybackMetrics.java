package transfer.sync;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback analytics: sendEvent records an event (its time, id and action) in listeners' queue,
 * flush hands the queued events on.
 */
public class PlaybackMetrics {
    public final Listeners listeners = new Listeners();

    public long createEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, Object action) {
        listeners.queued.add(new Object[]{eventTime, eventId, action});
    }

    public static final class Listeners {
        public final List<Object[]> queued = new ArrayList<>();
        public final List<Object[]> sent = new ArrayList<>();
        /** The analytics listeners added to the player (such as its media metrics session). */
        public final List<Object> added = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void add(Object listener) {
            added.add(listener);
        }

        public void flush() {
            sent.addAll(queued);
            queued.clear();
        }
    }
}
