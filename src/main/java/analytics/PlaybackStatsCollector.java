package analytics;

import androidx.media3.common.PlaybackException;

/** Collects a playback's stats: its error, dropped and skipped frames and the last load's data type. */
public class PlaybackStatsCollector implements PlaybackAnalyticsListener {
    public PlaybackException playbackError;
    public int totalDropped;
    public int totalSkipped;
    public int loadDataType;
}
