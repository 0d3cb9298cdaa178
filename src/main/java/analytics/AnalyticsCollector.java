package analytics;

import transfer.sync.PlaybackMetrics;

/** A player's analytics (camera2 internal m kind 10): the playback metrics under the name the player holds them by. */
public class AnalyticsCollector extends PlaybackMetrics {
}
