package shared;

/** Media time conversions. */
public final class RtspConstants {
    private RtspConstants() {
    }

    public static long framesToDurationUs(int sampleRate, long frames) {
        return frames * 1_000_000L / sampleRate;
    }

    /** Microseconds to milliseconds; the unset time (-9223372036854775807) stays unset. */
    public static long usToMs(long us) {
        return us == -9223372036854775807L ? us : us / 1000;
    }
}
