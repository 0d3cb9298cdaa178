package analytics;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Collects playback analytics events with their time and id. */
public class AnalyticsCollector {
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    public Object createEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(Object eventTime, int eventId, AnalyticsEvent event) {
        events.add(new Object[] {eventTime, eventId, event});
    }
}
