package analytics;

/** Listens to playback analytics events. */
public interface PlaybackAnalyticsListener {
}
