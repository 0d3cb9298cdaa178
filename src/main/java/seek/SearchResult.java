package seek;

/**
 * The outcome of one timestamp search: type 0 the target's offset was found, -1 every timestamp in
 * the window lies after the target, -2 every one lies before it; timestamp and offset where known.
 */
public final class SearchResult {
    public static final SearchResult NOT_FOUND = new SearchResult(-3, -9223372036854775807L, -1L);

    public final int type;
    public final long timestamp;
    public final long offset;

    public SearchResult(int type, long timestamp, long offset) {
        this.type = type;
        this.timestamp = timestamp;
        this.offset = offset;
    }
}
