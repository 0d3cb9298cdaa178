package subtitle;

/** Makes the parsers for subtitle tracks that TextTrackSink wraps. */
public interface SubtitleParserProvider {
}
