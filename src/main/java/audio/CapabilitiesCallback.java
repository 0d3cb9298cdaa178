package audio;

/** The audio capabilities callback of one sink. */
public final class CapabilitiesCallback {
    public final TrackSink sink;

    public CapabilitiesCallback(TrackSink sink) {
        this.sink = sink;
    }
}
