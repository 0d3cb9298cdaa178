/*
 * Shared constant whose timestamp is set to zero when the class loads.
 */
package app.measure.timeline;

public final class Timestamp {
    public static final Timestamp ZERO = new Timestamp();
    public long timestamp;
    static {
        ZERO.timestamp = 0L;
    }
}
