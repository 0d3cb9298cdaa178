package audio;

/** The AudioTrack event callback registered for one sink. */
public final class TrackEventCallback {
    public final TrackSink sink;

    public TrackEventCallback(TrackSink sink) {
        this.sink = sink;
    }
}
