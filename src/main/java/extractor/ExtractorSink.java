package extractor;

/** Where an extractor puts what it finds: one sink per track, the seek info, and the end of tracks. */
public interface ExtractorSink {
    TrackSink track(int id, int type);

    void seekMap(SeekInfo seekInfo);

    void endTracks();
}
