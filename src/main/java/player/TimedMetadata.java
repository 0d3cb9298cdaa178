package player;

/** Metadata carried in the stream at a point of time. */
public class TimedMetadata {
}
