package playback;

/** A player's state at one moment: the timeline it plays. */
public class PlaybackSnapshot {
    public final Object timeline;

    public PlaybackSnapshot(Object timeline) {
        this.timeline = timeline;
    }
}
