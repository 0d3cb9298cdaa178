/*
 * Mutable holder for two long values kept in public fields.
 */
package app.bytes;

public final class LongPair {
    public long first;
    public long second;
}
