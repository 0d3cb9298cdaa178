package extractor;

/** An extractor's output under the names createTrack, setSeekInfo and finishTracks: the same ExtractorSink. */
public interface TrackOutputProvider extends ExtractorSink {
    TrackSink createTrack(int id, int type);

    void setSeekInfo(SeekInfo seekInfo);

    void finishTracks();

    @Override
    default TrackSink track(int id, int type) {
        return createTrack(id, type);
    }

    @Override
    default void seekMap(SeekInfo seekInfo) {
        setSeekInfo(seekInfo);
    }

    @Override
    default void endTracks() {
        finishTracks();
    }
}
