package androidx.media3.exoplayer.source;

import extractor.TrackSink;

/** The sample queue a media period hands out as the sink of every track. */
public class b1_2 implements TrackSink {
}
