package extractor;

/** How a stream can be sought. */
public interface SeekInfo {
}
