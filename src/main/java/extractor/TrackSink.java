package extractor;

/** Receives one track's samples. */
public interface TrackSink {
}
