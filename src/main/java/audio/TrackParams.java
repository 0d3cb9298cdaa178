package audio;

/** The parameters an AudioTrack was built with. */
public final class TrackParams {
    public final int bufferSize;

    public TrackParams(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
