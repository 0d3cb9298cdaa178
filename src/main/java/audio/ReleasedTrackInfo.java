package audio;

/** The event that an AudioTrack was released. */
public final class ReleasedTrackInfo {
}
