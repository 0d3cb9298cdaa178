package subtitle;

import extractor.TrackSink;

/** A subtitle track's sink: wraps the underlying track with the parser provider; suppressErrors is set once other tracks exist. */
public class TextTrackSink implements TrackSink {
    public final TrackSink delegate;
    public final SubtitleParserProvider parsers;
    public boolean suppressErrors;

    public TextTrackSink(TrackSink delegate, SubtitleParserProvider parsers) {
        this.delegate = delegate;
        this.parsers = parsers;
    }
}
