package player;

import transfer.sync.PlaybackMetrics;

/** A player and the metrics that its events go to. */
public class PlayerHolder {
    public final PlaybackMetrics metrics;

    public PlayerHolder(PlaybackMetrics metrics) {
        this.metrics = metrics;
    }
}
