package media;

/**
 * Maps a stream's 90 kHz timestamps to microseconds that start at firstTimeUs: the first adjusted
 * timestamp sets the offset.
 */
public class TimestampMapper {
    private final long firstTimeUs;
    private long offsetUs = -9223372036854775807L;

    public TimestampMapper(long firstTimeUs) {
        this.firstTimeUs = firstTimeUs;
    }

    public long adjust(long timestamp90k) {
        long us = timestamp90k * 1_000_000L / 90_000L;
        if (offsetUs == -9223372036854775807L) {
            offsetUs = firstTimeUs - us;
        }
        return us + offsetUs;
    }
}
