/*
 * Parses an npt Range header value into start and end times in milliseconds.
 */
package rtsp;

import androidx.media3.common.ParserException;

/** An npt Range header: startMs (and endMs, or -9223372036854775807 when open). */
public final class RangeHeader {
    public static final RangeHeader DEFAULT = new RangeHeader(0, -9223372036854775807L);

    public final long startMs;
    public final long endMs;

    RangeHeader(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public static RangeHeader parse(String value) throws ParserException {
        // Only npt ranges are accepted; any other prefix is rejected.
        if (!value.startsWith("npt=")) throw ParserException.b(value, null);
        String[] parts = value.substring(4).split("-", -1);
        try {
            // Seconds are scaled to ms: "npt=1.5-3" gives start 1500 and end 3000, "now" as start
            // gives 0, and an absent or empty end, as in "npt=5-", gives the open-end marker.
            long start = parts[0].equals("now") ? 0 : (long) (Float.parseFloat(parts[0]) * 1000);
            long end = parts.length < 2 || parts[1].isEmpty() ? -9223372036854775807L : (long) (Float.parseFloat(parts[1]) * 1000);
            return new RangeHeader(start, end);
        } catch (NumberFormatException e) {
            throw ParserException.b(value, e);
        }
    }
}
