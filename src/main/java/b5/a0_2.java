package b5;

/** A timestamp adjuster: b the offset, c the last adjusted time, d() the first sample time (unset is -9223372036854775807). */
public final class a0_2 {
    public long b = -9223372036854775807L;
    public long c = -9223372036854775807L;
    public long a = -9223372036854775807L;

    public synchronized long d() {
        return a;
    }
}
