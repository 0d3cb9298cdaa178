package playback;

/** A video decoder's counts of dropped and skipped frames. */
public class DecoderStats {
    public int droppedCount;
    public int skippedCount;
}
