package media;

/** Time unit helpers; C.TIME_UNSET (Long.MIN_VALUE + 1) and end of source pass through. */
public final class MediaUtil {
    private MediaUtil() {
    }

    public static long millisToMicros(long ms) {
        return ms == -9223372036854775807L || ms == Long.MIN_VALUE ? ms : ms * 1000L;
    }
}
